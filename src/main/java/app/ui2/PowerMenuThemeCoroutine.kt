/*
 * Stores "light" as the themePref value, reads it back and, if non-null, applies it through
 * powerMenuThemeApply on the main dispatcher.
 */
package app.ui2

import android.content.Context
import cn.talbetor.common.PrefsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun powerMenuThemeCoroutine(context: Context) {
    PrefsUtil.
        putString(context,"themePref", "light")

    // The read falls back to "light" when the key is absent.
    val themePreference =
        PrefsUtil.getString(context,"themePref", "light")
    themePreference?.let {
        withContext(Dispatchers.Main) {
            // Apply the stored theme
            powerMenuThemeApply(
                themePreference
            )
        }
    }

}

/*
 * Saves "dark" as themePref, reads it back, and applies it on the main thread.
 */
package app.ui2

import androidx.fragment.app.FragmentActivity
import cn.talbetor.common.PrefsUtil
import com.tellevo.file.ThemeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun setDarkTheme(activity: FragmentActivity) {
    PrefsUtil.putString(activity, "themePref", "dark")
    val theme = PrefsUtil.getString(activity, "themePref", "dark")
    // If the read returns null, no theme is applied.
    if (theme != null) {
        withContext(Dispatchers.Main) {
            ThemeHelper.applyTheme(theme)
        }
    }
}

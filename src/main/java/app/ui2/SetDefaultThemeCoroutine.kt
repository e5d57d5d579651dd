/*
 * Follows the setDarkTheme flow, but stores "default" and applies it through applyDefaultTheme on
 * Main.
 */
package app.ui2

import androidx.fragment.app.FragmentActivity
import cn.talbetor.common.PrefsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun setDefaultTheme(activity: FragmentActivity) {
    PrefsUtil.putString(activity, "themePref", "default")
    val theme = PrefsUtil.getString(activity, "themePref", "default")
    // If the read-back returns null, nothing is applied.
    if (theme != null) {
        withContext(Dispatchers.Main) {
            applyDefaultTheme(theme)
        }
    }
}

/*
 * Passes the given theme preference string straight to ThemeHelper.applyTheme.
 */
package app.ui2

import com.tellevo.file.ThemeHelper

fun powerMenuActionCoroutine(themePreference:String){
    ThemeHelper.applyTheme(themePreference)
}

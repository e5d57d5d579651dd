/*
 * Applies a theme by handing the preference string to ThemeHelper.applyTheme.
 */
package app.ui2

import com.tellevo.file.ThemeHelper

fun powerMenuThemeApply(themePreference: String) {
    ThemeHelper.applyTheme(themePreference)
}

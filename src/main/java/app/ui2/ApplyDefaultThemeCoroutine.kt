/*
 * Passes the given theme name straight to ThemeHelper.applyTheme, unchecked.
 */
package app.ui2

import com.tellevo.file.ThemeHelper

internal fun applyDefaultTheme(theme: String) {
    ThemeHelper.applyTheme(theme)
}

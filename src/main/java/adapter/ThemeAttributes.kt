/*
 * Declares a read-only set of theme values for implementations to supply: text sizes, colors as
 * ThemingColor, alpha levels, spacing, corner radius, elevation and a dark-theme flag. Every
 * member is a val, so consumers only read the values.
 */
package adapter

import com.vanniktech.ui.theming.ThemingColor

/**
 * Global theme attributes using ThemingColor for unified color handling.
 */
interface ThemeAttributes {
    // Typography
    val textSizeSmall: Int
    val textSizeMedium: Int
    val textSizeLarge: Int

    // Colors and appearance
    val primaryColor: ThemingColor
    val primaryDarkColor: ThemingColor
    val accentColor: ThemingColor
    /**
     * Alpha levels are separate Int members beside the colors; the interface leaves it to
     * consumers to combine them.
     */
    val primaryAlpha: Int
    val accentAlpha: Int
    val surfaceColor: ThemingColor
    val textColorPrimary: ThemingColor
    val textAlpha: Int
    val iconSize: Int
    val iconColor: ThemingColor
    val cornerRadius: Int
    val elevation: Int
    val isDarkTheme: Boolean
    val errorColor: ThemingColor
    val warningColor: ThemingColor
    val successColor: ThemingColor
    val linkColor: ThemingColor
    val hintColor: ThemingColor
    val disabledColor: ThemingColor
    val dividerColor: ThemingColor

    // Spacing
    val paddingSmall: Int
    val paddingMedium: Int
    val paddingLarge: Int
    val marginSmall: Int
    val marginMedium: Int
    val marginLarge: Int

    // Dimensions
    val dividerHeight: Int

    // Interaction
    val rippleColor: ThemingColor

    // Selection
    val selectedColor: ThemingColor
    val unselectedColor: ThemingColor
}

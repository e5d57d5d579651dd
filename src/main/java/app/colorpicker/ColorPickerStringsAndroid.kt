/*
 * Carries the five picker labels as Int values: alpha, red, green, blue and hex.
 */
package app.colorpicker

data class ColorPickerStringsAndroid(
    val alpha: Int,
    val red: Int,
    val green: Int,
    val blue: Int,
    val hex: Int
) : ColorPickerStrings

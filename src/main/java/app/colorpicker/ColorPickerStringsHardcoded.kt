/*
 * Carries the picker labels as literal text; only alpha may be null.
 */
package app.colorpicker

data class ColorPickerStringsHardcoded(
    val alpha: String?,
    val red: String,
    val green: String,
    val blue: String,
    val hex: String
) : ColorPickerStrings

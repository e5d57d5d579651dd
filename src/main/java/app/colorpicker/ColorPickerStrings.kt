package app.colorpicker

/**
 * Via @Strings resources
 * @see ColorPickerStringsAndroid or hardcoded via @see ColorPickerStringsHardcoded
 */
sealed interface ColorPickerStrings

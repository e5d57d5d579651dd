/*
 * Hands the text, minus one leading '#', to Color.Ԩ and keeps the result only for lengths 3 or 6,
 * or also 4 or 8 with alpha.
 */
package app.colorpicker

fun parseColorHex(string: String, supportsAlpha: Boolean): com.vanniktech.ui.Color? {
    val validLength: Set<Int> = setOfNotNull(
        3, if (supportsAlpha) 4 else null, 6, if (supportsAlpha) 8 else null
    )
    val clean: String = string.removePrefix("#")
    val parsed: com.vanniktech.ui.Color? = com.vanniktech.ui.Color.Ԩ(clean)
    if (validLength.contains(clean.length)) {
        return parsed
    } else {
        return null
    }
}

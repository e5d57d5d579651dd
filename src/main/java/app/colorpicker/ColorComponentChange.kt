/*
 * Pairs a new value with the ColorComponentView it came from.
 */
package app.colorpicker

import com.vanniktech.ui.view.ColorComponentView

data class ColorComponentChange(
    val origin: ColorComponentView,
    val value: Int
)

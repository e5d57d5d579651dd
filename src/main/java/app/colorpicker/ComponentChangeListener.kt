/*
 * Receives each ColorComponentChange, plus a separate onReset call without a value.
 */
package app.colorpicker

internal interface ComponentChangeListener {
    fun onComponentChanged(colorComponentChange: ColorComponentChange)

    fun onReset()
}

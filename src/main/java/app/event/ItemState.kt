/*
 * Plain mutable holder, not a data class, so equality is by reference.
 */
package app.event

@androidx.annotation.Keep
class ItemState {
    var title: String? = null
    var index: Int = 0
    var subtitle: String? = null
    var checked: Boolean? = null

}

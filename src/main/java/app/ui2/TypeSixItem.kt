/*
 * A MediaItem subtype that reports item type 6 instead of 5.
 */
package app.ui2

class TypeSixItem : MediaItem() {
    override fun getItemType(): Int {
        return 6
    }
}

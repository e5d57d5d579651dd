/*
 * Subclass of TextItem3 whose only change is reporting item type 3.
 */
package app.ui2

class CleanerItemType : TextItem3() {
    override fun getItemType(): Int {
        return 3
    }
}

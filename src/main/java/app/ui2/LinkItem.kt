/*
 * A TextItem2 variant that reports item type 2 instead of 1.
 */
package app.ui2

class LinkItem : TextItem2() {
    override fun getItemType(): Int {
        return 2
    }
}

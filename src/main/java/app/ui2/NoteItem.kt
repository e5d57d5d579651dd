/*
 * A TextItem3 subtype with an extra text3 string and item type 7.
 */
package app.ui2

open class NoteItem : TextItem3() {
    var text3 : String=""
    override fun getItemType(): Int {
        return 7
    }
}

/*
 * A TextItem3 subtype that adds a second text field, item type 1.
 */
package app.ui2

open class TextItem2 : TextItem3() {
    var text2: String = ""
    override fun getItemType(): Int {
        return 1
    }
}

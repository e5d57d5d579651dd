/*
 * A text list entry holding title, content, detail and a child count, reported as item type 2.
 */
package app.ui2

class DetailItem : TextItem() {
    var childCount = 0
    var title: String? = null
    var content: String? = null
    var detail: String? = null

    override fun getItemType(): Int {
        return 2
    }
}

/*
 * A plain list entry with optional text, reporting item type 0 to multi-type adapters.
 */
package app.ui2

import com.chad.library.adapter.base.entity.MultiItemEntity

open class TextItem3 : MultiItemEntity {
    var text: String? = null

    override fun getItemType(): Int {
        return 0
    }
}

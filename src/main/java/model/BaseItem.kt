package model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the transfer discovery lists: a title with an optional path, name and number. */
open class BaseItem : MultiItemEntity {
    var title: String? = null
    var path: String? = null
    var name: String? = null
    var count: Int = 0

    override fun getItemType(): Int {
        return 0
    }
}

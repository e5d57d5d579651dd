package treemap.view

import cn.talbetor.greendao.FileItem
import mapmodel.MapItem

/** A tree map tile for a file or folder: its label and, when known, the listed item. */
class BucketItem(size: Double, @JvmField var name: String?) : MapItem(size) {
    @JvmField
    var fileItem: FileItem? = null
}

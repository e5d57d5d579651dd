package app.ui2

import java.util.UUID

open class MediaItem : TextItem3() {
    var title: String = ""
    var timestamp: Long = 0
    var count: Int = 0
    var score: Float = 0f
    var uuid: UUID? = null
    var ratio: Float = 0f

    /**
     * View type 5. TypeSixItem extends this class with type 6.
     */
    override fun getItemType(): Int {
        return 5
    }

}

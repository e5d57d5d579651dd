package app.ui2

import java.util.UUID

open class MediaItem : TextItem3() {
    var title: String = ""
    var timestamp: Long = 0
    var count: Int = 0
    var score: Float = 0f
    var uuid: UUID? = null
    var ratio: Float = 0f
    /** Transfer state shown on the chat row: peer name, status code (100 running, 200 done, 500 failed), percent, bytes/s, size. */
    var sender: String? = null
    var status: Int = 0
    var progress: Float = 0f
    var speed: Float = 0f
    var size: Long = 0

    /**
     * View type 5. TypeSixItem extends this class with type 6.
     */
    override fun getItemType(): Int {
        return 5
    }

}

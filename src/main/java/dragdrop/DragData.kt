package dragdrop

import android.content.ClipData

/**
 * Drag data
 */
data class DragData(val clipList: ArrayList<ClipData.Item>, val paths: ArrayList<String>, val session_uid: String?)

/*
 * Gets StatFs figures for a path, then passes them to refreshStorageProgress on the main
 * dispatcher.
 */
package app.ui2

import app.copy.FileUtil2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshStoragePathCoroutine(
    fragment: MoreFragment,
    path: String,
    openPath: String
) {
    // Empty by default, so a thrown read leaves nothing for the progress step to draw.
    val info = Ref.ObjectRef<LongArray?>().apply { element = LongArray(0) }
    try {
        info.element = FileUtil2.getStatFsInfo(path)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        refreshStorageProgress(
            fragment,
            info,
            openPath
        )
    }
}

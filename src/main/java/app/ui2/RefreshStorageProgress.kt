/*
 * Fills a storage card from a StatFs array with a percentage bar, a size label and a click that
 * posts open-path events.
 */
package app.ui2

import android.view.View
import cn.talbetor.common.FileUtil
import app.event.EventBus
import app.event.LabelSet
import app.event.StatusCodes
import kotlin.jvm.internal.Ref

fun postOpenPath(path: String, view: View) {
    // Posts the status code before the LabelSet holding the path.
    EventBus.getDefault().post(StatusCodes(20300))
    val pathEvent = LabelSet()
    pathEvent.first=path
    EventBus.getDefault().post(pathEvent)
}

fun onOpenPathClicked(path: String, view: View) {
    postOpenPath(path, view)
}

fun refreshStorageProgress(
    fragment: MoreFragment,
    info: Ref.ObjectRef<LongArray?>,
    openPath: String
) {
    // Stops on missing data or a total (index 0) of zero or less, which avoids dividing by zero.
    if (info.element == null || info.element!!.isEmpty() || info.element!!.get(0) <= 0) {
        return
    }
    // Index 2 as a percent of index 0: 30 over 120 gives 25.0, set on the bar as 25.
    val progress: Float =
        (info.element!!.get(2) * 100.0f) / info.element!!.get(0)
    fragment.binding?.numberProgressBar?.progress = progress.toInt()
    fragment.binding?.llStorage0?.setOnClickListener { view ->
        postOpenPath(openPath, view)
    }
    fragment.binding?.tvStorage0Size?.text =
        FileUtil.formatFileSize(
            info.element!!.get(
                2
            )
        ) + "  /  " + FileUtil.formatFileSizeRaw(
            info.element!!.get(
                0
            ), 1
        )
}

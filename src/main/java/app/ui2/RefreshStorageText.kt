/*
 * Fills the storage card's label with a path and, where one is found, its volume description, then
 * launches an IO coroutine to load usage figures for that path.
 */
package app.ui2

import android.text.TextUtils
import android.view.View
import app.copy.FileUtil2
import text.PathJoiner
import com.tellevo.file.vFISHv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun refreshStorageText(fragment: MoreFragment, path: String?) {
    if (TextUtils.isEmpty(path)) {
        fragment.binding?.cvStorage?.visibility = View.GONE
    }
    if (path != null) {
        // A path of one character, such as "/", is treated like no path and hides the card.
        if (path.length > 1) {
            fragment.binding?.cvStorage?.visibility = View.VISIBLE
            val volumeDescription: String? =
                FileUtil2.getVolumeDescription(vFISHv.getInstance(), path)
            var volumeRoot: String?
            if (!TextUtils.isEmpty(volumeDescription)) {
                volumeRoot = PathJoiner.join(path, "\n", volumeDescription)
            } else {
                volumeRoot = path
            }
            fragment.binding?.tvStorage0?.text = volumeRoot
            // Runs in a new scope on the IO dispatcher; refreshStoragePathCoroutine switches back
            // to the main dispatcher before touching views.
            CoroutineScope(Dispatchers.IO).launch {
                refreshStoragePathCoroutine(fragment, path, path)
            }
        } else {
            fragment.binding?.cvStorage?.visibility = View.GONE
        }
    }
    fragment.binding?.cvStorage?.visibility = View.GONE
    fragment.binding?.llStorage1?.visibility = View.GONE
}

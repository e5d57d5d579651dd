/*
 * Opens the files screen either beside the current window or in the usual way, based on the
 * multiWindow flag that checkMultiWindow works out.
 */
package app.ui2

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.garvarex.DocumentViewModel
import cn.talbetor.common.VersionUtils
import com.tellevo.file.activity.GoFilesActivity

internal fun launchFilesActivity(
    multiWindow: Boolean,
    activity: FragmentActivity,
    view: View,
    componentNameFiles: ComponentName?
) {
    // The found component opens adjacent, in a new and separate task; GoFilesActivity then starts
    // 200 ms later through the view's message queue.
    if (multiWindow) {
        val intent = Intent()
        intent.component = componentNameFiles
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        activity.startActivity(intent)
        view.postDelayed({
            GoFilesActivity.startFilesActivity(activity, false)
        }, 200)
        val intent1 = Intent()
        intent1.component = componentNameFiles
        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    } else {
        // Without multi-window, the files screen opens normally, and on R or later a second launch
        // also opens the primary:Android document URI.
        GoFilesActivity.startFilesActivity(activity, false)
        if (VersionUtils.isAtLeastR()) {
            GoFilesActivity.startFilesActivityWithUri(
                activity, true, DocumentViewModel.buildUri(
                    "primary:Android", false
                )
            )
        }
    }
}

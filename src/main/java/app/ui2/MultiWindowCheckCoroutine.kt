/*
 * Decides whether the files screen can open in a separate window, then hands off to
 * launchFilesActivity on the main thread.
 */
package app.ui2

import android.content.ComponentName
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.talbetor.common.VersionUtils
import com.tellevo.file.Whale
import com.tellevo.file.activity.GoFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkMultiWindow(activity: FragmentActivity, view: View) {
    var componentNameFiles: ComponentName? = null
    var multiWindow = false
    if (VersionUtils.isAtLeastN()) {
        componentNameFiles = GoFilesActivity.findFilesComponent(activity)
        // Multi-window needs both a files component and a Whale activity; below N it stays false.
        multiWindow = componentNameFiles != null && activity is Whale
    }
    // Activity launches and view posting happen inside, so they run on Main.
    withContext(Dispatchers.Main) {
        launchFilesActivity(multiWindow, activity, view, componentNameFiles)
    }
}

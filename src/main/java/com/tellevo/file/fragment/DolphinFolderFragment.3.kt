package com.tellevo.file.fragment

import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import app.copy.FileUtil2
import app.dialog.RemoteDialogHelper
import app.shortcut.ShortcutHelper
import cn.talbetor.common.PreferenceUtil
import com.tellevo.file.R
import com.tellevo.file.file.LocalFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DolphinFolderFragment : FolderFragment() {
    
    class CabItemExistsCheck(
        private val path: String,
        private val fragment: DolphinFolderFragment
    ) {
        suspend fun execute() {
            val exits = FileUtil2.fileExists(path)
            // The existence check runs in the caller's context, and only the UI work moves to the
            // main thread.
            withContext(Dispatchers.Main) { OpenPathInActivity(exits, fragment, path).execute() }
        }
    
        class OpenPathInActivity(
            private val exits: Boolean,
            private val fragment: DolphinFolderFragment,
            private val path: String
        ) {
            fun execute() {
                if (exits) {
                    // A shortcut is created only if the path exists and the fragment is still
                    // attached to an activity.
                    fragment.activity?.let { activity -> ShortcutHelper.createShortcut(activity, path) }
                }
            }
        }
    }

    class StopRefreshAction(private val fragment: DolphinFolderFragment) {
        fun execute() { fragment.setLoading(false) }
    }
    
    class MenuItemVisibilitySetter(
        private val fragment: DolphinFolderFragment,
        private val visible: Boolean
    ) {
        fun execute() { fragment.getMenuItem()?.setVisible(visible) }
    }
    
    class SelectionMenuRefresher(
        private val path: String,
        private val fragment: DolphinFolderFragment,
        private val menu: Menu
    ) {
        suspend fun execute() {
            val isDir = FileUtil2.isExistingDirectory(path)
            // The directory test runs off the menu thread, and menu changes are applied on Main.
            withContext(Dispatchers.Main) { MenuVisibilityUpdater(isDir, fragment, menu).execute() }
        }
    
        class MenuVisibilityUpdater(
            private val isDir: Boolean,
            private val fragment: DolphinFolderFragment,
            private val menu: Menu
        ) {
            fun execute() {
                // For anything other than an existing directory, add-favorite is hidden and AES
                // decrypt and zip extract are shown.
                if (!isDir) {
                    fragment.forwardPrepareMenu(menu, R.id.item_add_favorite, false)
                    fragment.setMenuItemVisible(menu, R.id.item_aes_decrypt, true)
                    fragment.setMenuItemVisible(menu, R.id.item_zip_extract, true)
                }
            }
        }
    }
    
    class PrepareMenuItemVisibility(
        private val item: MenuItem?,
        private val visible: Boolean,
        private val fragment: DolphinFolderFragment
    ) {
        fun execute() {
            item?.setVisible(visible)
            // 本地文件（readableFile 为 LocalFile 实例）时
            if (fragment.readableFile is LocalFile) {
                item?.setVisible(visible)
            }
        }
    }
    
    class FolderPickerListener : RemoteDialogHelper.PathListener {
        override fun onPathChosen(path: String) {
        }
        
        override fun onDismiss() {
        }
    }

    class PersistPathOnPause(
        private val activity: FragmentActivity,
        private val fragment: DolphinFolderFragment
    ) {
        fun execute() {
            // Entries are keyed by sessionUuid, so each session restores its own path. The current
            // path goes under the bare UUID; the inner path uses the "_innerPath" and
            // "_hasInnerPath" suffixes.
            PreferenceUtil.putString(activity, fragment.sessionUuid, fragment.currentPath)
            val innerPath = fragment.innerPath
            if (innerPath != null) {
                PreferenceUtil.putString(
                    activity,
                    fragment.sessionUuid + "_innerPath",
                    innerPath
                )
                PreferenceUtil.putBoolean(activity, fragment.sessionUuid + "_hasInnerPath", true)
            } else {
                PreferenceUtil.putString(activity, fragment.sessionUuid + "_innerPath", "")
                PreferenceUtil.putBoolean(activity, fragment.sessionUuid + "_hasInnerPath", false)
            }
        }
    }

    class RefreshOnResumeCheck(
        private val preferences: SharedPreferences,
        private val fragment: DolphinFolderFragment
    ) {
        suspend fun execute() {
            // If the preference was never set, this defaults to true, so the folder reloads on
            // resume.
            val refreshOnResume = preferences.getBoolean("key_refreshOnResume", true)
            if (refreshOnResume) {
                withContext(Dispatchers.Main) { RefreshOnResumeAction(fragment).execute() }
            }
        }
    
        class RefreshOnResumeAction(private val fragment: DolphinFolderFragment) {
            fun execute() { fragment.reload() }
        }
    }

    private fun getMenuItem(): MenuItem? = null
    fun setMenuItemVisible(menu: Menu, itemId: Int, visible: Boolean) {}
    fun reload() {}
    fun setLoading(loading: Boolean) {}
    
    private fun forwardPrepareMenu(menu: Menu, itemId: Int, visible: Boolean) {
        setMenuItemVisible(menu, itemId, visible)
    }
}

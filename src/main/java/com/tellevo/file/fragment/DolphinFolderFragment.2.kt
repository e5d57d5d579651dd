package com.tellevo.file.fragment

import android.os.SystemClock
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import binding.DialogPermissionBinding2
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PreferenceUtil
import cn.talbetor.greendao.FileItem
import com.tellevo.bridge.BridgeService
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.file.BaseFile
import com.tellevo.file.file.FtpFileProvider
import com.tellevo.file.file.SftpFile
import com.tellevo.file.file.SmbFileHandler
import com.tellevo.file.file.WebDavFile
import com.tellevo.file.file.WebDavFile2
import com.tellevo.file.view.LoadingDrawable
import dialog.PathDialog
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.FavoriteItem
import permission.ShizukuPermission
import app.copy.FileUtil2

class DolphinFolderFragment : Fragment() {

    class FavoriteOpenListener(
        private val folderFragment: DolphinFolderFragment,
        private val dialogFragment: FavoriteDialogFragment?
    ) : FavoriteDialogFragment.FavoritePickListener {
        override fun openFavorite(path: String, uuid: String?, favorite: FavoriteItem?) {
            val context = folderFragment.activity
            // The Shizuku favorite goes to the bridge service only when that app is installed and
            // running; otherwise the path is opened below as a local folder.
            if (context != null && FavoriteItem.NAME_SHIZUKU == favorite?.name) {
                if (AppUtil.isAppInstalled(context, "moe.shizuku.privileged.api")) {
                    if (BridgeService.isShizukuOn(context)) {
                        BridgeService.startService(context, path)
                        dialogFragment?.dismiss()
                        return
                    }else{
                        // Shizuku 未授权时请求权限
                        try {
                            if (!ShizukuPermission.isGranted()) {
                                // Returns without dismissing, so the dialog stays open while
                                // permission is requested. If permission is already granted or the
                                // check throws, it falls through to the local path.
                                ShizukuPermission.request(1001831)
                                return
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            var file: File? = null
            try {
                file = File(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Missing paths and regular files do nothing here beyond dismissing the dialog.
            if (file != null && file.exists()) {
                if (file.isDirectory) {
                    folderFragment.navigateTo(path)

                } else if (file.isFile) {
                }
            }
            dialogFragment?.dismiss()
        }
    }

    internal object SelectionCountCoroutine {
        fun run(
            file: BaseFile,
            path: String,
            folder: DolphinFolderFragment,
            binding: Ref.ObjectRef<DialogPermissionBinding2?>,
            loadingDrawable: LoadingDrawable
        ) {
            val start = SystemClock.elapsedRealtime()
            // Ref holders let the walk callback and the posted UI runnables share the same mutable
            // counters.
            val lastUiUpdate = Ref.LongRef()
            lastUiUpdate.element = start
            val fileCount = Ref.IntRef()
            val dirCount = Ref.IntRef()
            val totalSize = Ref.LongRef()
            // Throws ClassCastException unless the file is a WebDavFile2; only that type provides
            // listRecursive.
            val webdav = file as WebDavFile2
            val items = webdav.listRecursive(path, object : Function1<FileItem, Boolean> {
                override fun invoke(item: FileItem): Boolean {
                    return countItemAndRefresh(dirCount, fileCount, totalSize, binding, lastUiUpdate, folder, item)
                }
            })
            // Final totals are recounted from the returned list rather than taken from the running
            // counters, which only feed the throttled progress text.
            val dirCount2 = Ref.IntRef()
            val fileCount2 = Ref.IntRef()
            val totalSize2 = Ref.LongRef()
            for (f in items) {
                if (f.isDirectory()) {
                    dirCount2.element++
                } else {
                    totalSize2.element += f.getSize()
                    fileCount2.element++
                }
            }
            val context = folder.activity
            // With no attached activity the result is dropped and the indicator and drawable are
            // left as they are.
            if (context != null) {
                context.runOnUiThread {
                    applySelectionResult(
                        fileCount2, context, dirCount2, binding, totalSize2,  loadingDrawable
                    )
                }
            }
        }

        private fun countItemAndRefresh(
            dirCount: Ref.IntRef,
            fileCount: Ref.IntRef,
            totalSize: Ref.LongRef,
            binding: Ref.ObjectRef<DialogPermissionBinding2?>,
            lastUiUpdate: Ref.LongRef,
            folder: DolphinFolderFragment,
            item: FileItem
        ): Boolean {
            if (item.isDirectory()) {
                dirCount.element++
            } else {
                fileCount.element++
                totalSize.element += item.getSize()
            }
            val progress = binding.element?.calculating
            // The callback returns false only once the calculating indicator exists and is hidden,
            // which applySelectionResult does; a null binding still counts as in progress and
            // returns true.
            val safe = binding.element != null
                    && progress != null && progress.visibility == View.GONE
            if (!safe) {
                // 每 400 毫秒最多刷新一次界面
                val now = SystemClock.elapsedRealtime()
                // Progress text is redrawn at most once per 400 ms. The timestamp advances even
                // when the activity is gone, so that window is still used up.
                if (now - lastUiUpdate.element > 400) {
                    val context = folder.activity
                    if (context != null) {
                        context.runOnUiThread(Runnable {
                            updateSelectionCounts(
                                context,
                                totalSize,
                                binding,
                                fileCount,
                                dirCount
                            )
                        })
                    }
                    // Taken after posting so the next redraw waits 400 ms from this one.
                    lastUiUpdate.element = SystemClock.elapsedRealtime()
                }
            }
            return !safe
        }

        private fun updateSelectionCounts(
            context: FragmentActivity,
            totalSize: Ref.LongRef,
            binding: Ref.ObjectRef<DialogPermissionBinding2?>,
            fileCount: Ref.IntRef,
            dirCount: Ref.IntRef
        ) {
            val sizeText = FileUtil.formatFileSize(context, totalSize.element)
            binding.element?.fileSize?.setText(sizeText)
            // The leading "..." marks the counts as partial; applySelectionResult writes the same
            // lines without it.
            val infoBuilder = StringBuilder("...\n")
            val fc = fileCount.element
            if (fc > 0) {
                // Zero counts add no line, one uses the singular resource and more use the plural,
                // e.g. 3 files and 0 folders give only the count_files line.
                infoBuilder.append(context.getString(if (fc > 1) com.tellevo.file.R.string.count_files else com.tellevo.file.R.string.count_file, fc))
                infoBuilder.append('\n')
            }
            val dc = dirCount.element
            if (dc > 0) {
                infoBuilder.append(context.getString(if (dc > 1) com.tellevo.file.R.string.count_folders else com.tellevo.file.R.string.count_folder, dc))
                infoBuilder.append('\n')
            }
            binding.element?.propertyInfo?.setText(infoBuilder.toString())
        }

        private fun applySelectionResult(
            fileCount: Ref.IntRef,
            context: FragmentActivity,
            dirCount: Ref.IntRef,
            binding: Ref.ObjectRef<DialogPermissionBinding2?>,
            totalSize: Ref.LongRef,
            loadingDrawable: LoadingDrawable
        ) {
            val fileCount2 = fileCount.element
            val infoBuilder = StringBuilder()
            if (fileCount2 > 0) {
                infoBuilder.append(
                    context.getString(
                        if (fileCount2 > 1) com.tellevo.file.R.string.count_files else com.tellevo.file.R.string.count_file, fileCount2
                    )
                )
                infoBuilder.append('\n')
            }
            val dirCount2 = dirCount.element
            if (dirCount2 > 0) {
                infoBuilder.append(
                    context.getString(
                        if (dirCount2 > 1) com.tellevo.file.R.string.count_folders else com.tellevo.file.R.string.count_folder, dirCount2
                    )
                )
                infoBuilder.append('\n')
            }
            val info = binding.element?.propertyInfo
            info?.setText(infoBuilder.toString())
            val sizeStr = FileUtil.formatFileSize(context, totalSize.element)
            binding.element?.fileSize?.setText(sizeStr)
            // Hiding the indicator is the state countItemAndRefresh checks before redrawing.
            binding.element?.calculating?.visibility = View.GONE
            binding.element?.calculating?.setImageDrawable(null)
            loadingDrawable.stop()
        }
    }

    internal object SelectionMenuCoroutine {
        suspend fun run(path: String?, folder: DolphinFolderFragment, menu: Menu) {
            // The existence check runs on the caller's dispatcher; only the menu change is
            // switched to Main.
            val exits = FileUtil2.fileExists(path)
            withContext(Dispatchers.Main) {
                folder.forwardPrepareMenu(menu, R.id.item_create_shortcut, exits)
            }
        }
    }

    class UploadPickListener(
        private val folderFragment: DolphinFolderFragment
    ) : ContentChooserFragment.FileChooserCallback {

        override fun onFileSelected(path: String) {
            val sourceFile = File(path)
            val remoteFile = folderFragment.readableFile
            // Each remote type builds its own upload request; an unmatched type uploads nothing.
            // WebDavFile and WebDavFile2 use different request kinds.
            when {
                remoteFile is SmbFileHandler -> folderFragment.executeRequest(
                    FileRequests.newSmbUploadRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        remoteFile.getPath()
                    )
                )

                remoteFile is WebDavFile -> folderFragment.executeRequest(
                    FileRequests.newWebDavUploadRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        remoteFile.getRemotePath()
                    )
                )

                remoteFile is WebDavFile2 -> folderFragment.executeRequest(
                    FileRequests.newWebDavUploadWithSourceRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        remoteFile.getRemotePath()
                    )
                )

                remoteFile is FtpFileProvider -> folderFragment.executeRequest(
                    FileRequests.newFtpUploadRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        sourceFile.getName()
                    )
                )

                remoteFile is SftpFile -> folderFragment.executeRequest(
                    FileRequests.newSftpUploadRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        remoteFile.getPath()
                    )
                )
            }
        }

        override fun onPathChanged(path: String) {
            // The last chooser path is saved off the main thread so later upload pickers can start
            // there.
            CoroutineScope(Dispatchers.IO).launch {
                PreferenceUtil.putString(folderFragment.activity, "ContentChooserPath_Upload_path", path)
            }
        }

        override fun onCancelled() {
        }
    }


    class RefreshListener(
        private val folderFragment: DolphinFolderFragment
    ) : PathDialog.PathCallback {

        override fun onItemChosen(path: String, isDirectory: Boolean) {
            // The chosen path and kind are ignored; any pick just reloads the current content.
            folderFragment.refreshContent()
        }

    }

}

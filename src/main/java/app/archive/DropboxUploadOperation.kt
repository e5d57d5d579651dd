/*
 * Uploads local files to a Dropbox folder and drives one progress notification while posting
 * refresh events for the target folder. execute takes one path from the request. When that path is
 * empty, it drains the selection table of the local database into a list of distinct paths.
 * FileLister yields File objects for those paths. Each non-directory is streamed through the
 * Dropbox client to toFolder joined with its name, and the callback reports a per-file percentage.
 * postRefresh sends an ItemState on the EventBus when a file's last byte is written, and again
 * after each successful upload.
 */
package app.archive

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import app.bridge.DatabaseFactory
import app.bridge.DatabaseHelperFactory
import app.event.EventBus
import app.event.ItemState
import app.result.DropboxVM
import app.result.FileMetadataResult
import cn.talbetor.common.DigestUtil
import cn.talbetor.common.FileLister
import cn.talbetor.common.FileUtil
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.ResultUtil
import exception.RequestException
import photofragment.BundleFactory
import java.io.FileInputStream
import java.io.FileNotFoundException

class DropboxUploadOperation : NotificationOperation() {

    /**
     * Holds the last percentage drawn. The upload callback redraws the notification only when the
     * computed value differs from it, so a file causes at most one redraw per percent.
     */
    var progress = 0

    @Throws(RequestException::class)
    override fun execute(context: Context, request: Request): Bundle {
        var title: String? = request.extras.getString(KEY_FROM_PATH)
        val toId = request.extras.getString(KEY_TO_ID)
        val toFolder = request.extras.getString(KEY_TO_FOLDER)
        val files: MutableList<String?> = ArrayList()
        val notificationId = random.nextInt()
        val actions = ArrayList<NotificationCompat.Action>()
        val cancelIntent =
            PendingIntent.getBroadcast(context, 1, Intent(ACTION_CANCEL), BaseNotifier.PENDING_INTENT_FLAGS)
        val cancelText = context.getString(R.string.cancel)
        val action =
            NotificationCompat.Action(R.drawable.ic_action_cancel, cancelText, cancelIntent)
        // A missing or empty fromPath switches to batch mode: the title becomes generic and the
        // file list comes from the database.
        if (TextUtils.isEmpty(title)) {
            title = "Dropbox Upload"
            val database: SQLiteDatabase =
                DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null)
            val daoMaster = DatabaseFactory.create(database)
            val tagDao = daoMaster.selectionFileDao
            // Each stored row's tagName is taken as a path. The contains check drops duplicates
            // and null names.
            var tags = tagDao.loadAll()
            // A null result from loadAll skips the clearing, the result event and the file list
            // alike. The database is still closed below.
            if (tags != null) {
                for (tag in tags) {
                    val path = tag.tagName
                    if (path != null && !files.contains(path)) {
                        files.add(path)
                    }
                }
                // Deleting every row after reading consumes the selection, so the same rows are
                // not uploaded again by a later batch run.
                tagDao.deleteAll()
                ResultUtil.emitResult(10100, EventBus.getInstance())
            }
            database.close()
        } else {
            // With a path given, that path is both the title and the only entry.
            files.add(title)
        }
        val notificationBuilder = buildNotificationWithTitle(context,
            null,
            title,
            null,
            0,
            null,
            R.drawable.ic_noti_cloud_upload,
            true,
            actions,
            false,
            true)
        val notification: Notification = notificationBuilder.build()
        postNotification(context, notificationId, notification)
        var succeed = false
        val client = DropboxVM.getClient()
        // When toId is missing or the list is empty, nothing is uploaded, succeed stays false and
        // the notification is left as posted.
        if (toId != null && files.size > 0) {
            val fileList = FileLister.create(files, false)
            for (localFile in fileList) {
                if (!localFile.isDirectory) {
                    var fileMetadataResult: FileMetadataResult?
                    try {
                        val size = localFile.length()
                        // Only localFile.name is appended, so every file lands directly in
                        // toFolder whatever directory it came from.
                        val targetPath = FileUtil.joinPath(FileUtil.trimSlashesOnce(toFolder), localFile.name)
                        // use closes the input stream after the upload. client!! ends execute with
                        // a NullPointerException when no client exists, because only
                        // FileNotFoundException is caught below.
                        fileMetadataResult = FileInputStream(localFile).use { input -> client!!.uploadFileSync(targetPath,
                            input
                        ) { written ->
                            if (size > 0) {
                                // A 2,000,000-byte file with 500,000 bytes written gives 100 *
                                // 500,000 / 2,000,000 = 25.
                                val value = (100 * written / size).toInt()
                                if (value != progress) {
                                    progress = value
                                    showNotification(context,
                                        notificationId,
                                        localFile.absolutePath,
                                        progress,
                                        R.drawable.ic_noti_cloud_upload,
                                        null,
                                        false,
                                        false)
                                }
                            } else {
                                // A zero-byte file shows 100 directly instead of dividing by zero.
                                showNotification(context,
                                    notificationId,
                                    localFile.absolutePath,
                                    100,
                                    R.drawable.ic_noti_cloud_upload,
                                    null,
                                    false,
                                    false)
                            }
                            // When the reported count reaches the file size, the target folder is
                            // refreshed from inside the callback. For an empty file, any callback
                            // with 0 written matches.
                            if (size == written) {
                                postRefresh(toId)
                            }
                        } }
                    } catch (e1: FileNotFoundException) {
                        // A file that cannot be opened yields a null result, and the loop moves on
                        // to the next file.
                        e1.printStackTrace()
                        fileMetadataResult = null
                    }
                    when (fileMetadataResult) {
                        null -> {}
                        is FileMetadataResult.Success -> {
                            val localHash = DigestUtil.digest(localFile)
                            val dropboxPath = fileMetadataResult.fileMetadata.pathDisplay
                            val check = localHash == dropboxPath
                            // A second refresh follows each successful upload, so the folder is
                            // refreshed even if the callback never reported the final byte count.
                            postRefresh(toId)
                            Log.d(TAG, "dropbox upload: $check ${fileMetadataResult.fileMetadata}")
                        }
                        is FileMetadataResult.Failure -> {
                            // A failed upload is only logged and does not change succeed.
                            val throwable = fileMetadataResult.exception
                            Log.e(TAG, "dropbox upload failed: $throwable")
                        }
                    }
                }
            }
            // succeed records that the loop ran. Per-file failures above do not reach it.
            succeed = true
        }
        // On success, the text returns to the title, the progress bar is removed, and the
        // notification disappears after 3 seconds.
        if (succeed) {
            notificationBuilder.setContentText(title)
            notificationBuilder.setProgress(0, 0, false)
            postNotificationBuilder(context, notificationId, notificationBuilder)
            cancelNotificationAfter(context, notificationId, 3000)
        }
        return BundleFactory.create("succeed", succeed)
    }

    /**
     * Posts an ItemState with index 1, checked true and the target folder id as its title. execute
     * calls this during and after uploads.
     */
    fun postRefresh(toTargetId: String?) {
        val itemState = ItemState()
        itemState.index = 1
        itemState.checked = true
        itemState.title = toTargetId
        EventBus.getInstance().post(itemState)
    }

    companion object {
        const val TAG = "DropboxUploadOperation"

        const val ACTION_CANCEL = "com.tellevo.file.action.dropbox.upload.cancel"

        const val KEY_FROM_PATH: String = "fromPath"
        const val KEY_TO_ID: String = "toId"
        const val KEY_TO_FOLDER: String = "toFolder"
        const val KEY_TO_FOLDER_DISPLAY_NAME: String = "toFolderDisplayName"
    }
}

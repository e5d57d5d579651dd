/*
 * Downloads the files of a Dropbox folder to local storage and shows one progress notification for
 * the whole job. execute posts the notification first and takes the folder out of ParcelCache by
 * the UUID in the request. It then sums the sizes of the folder's non-folder items and streams
 * each of those items through the Dropbox client into a local file. The download callback adds the
 * bytes written for the current file to the bytes of files already finished, giving one overall
 * percentage. The result bundle carries a single succeed flag.
 */
package app.archive

import android.content.Context
import android.os.Bundle
import android.os.ParcelUuid
import android.os.Parcelable
import android.util.Log
import androidx.core.app.NotificationCompat
import app.result.DropboxResult
import app.result.DropboxVM
import cn.talbetor.common.FileUtil
import cn.talbetor.common.DigestUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import exception.RequestException
import photofragment.BundleFactory
import java.io.File
import java.io.FileOutputStream

class DropboxDownloadOperation : NotificationOperation() {

    @Throws(RequestException::class)
    override fun execute(context: Context, request: Request): Bundle {
        val fromName = request.extras.getString(KEY_FROM_NAME)
        // When the request carries no name, the notification title falls back to "Dropbox".
        val title = fromName ?: "Dropbox"
        // Each run picks a random id, so its later updates replace only its own notification.
        val notificationId = random.nextInt()
        val actions = ArrayList<NotificationCompat.Action>()
        val notificationBuilder = buildNotificationWithTitle(
            context,
            null,
            title,
            null,
            0,
            null,
            R.drawable.ic_noti_cloud_download,
            true,
            actions,
            false,
            true
        )
        postNotification(context, notificationId, notificationBuilder.build())

        var folder: Folder? = null
        // Only a ParcelUuid under KEY_FROM_ID leads to a folder. A missing value or a value of
        // another type leaves folder null, and nothing is downloaded.
        val parcelable = request.extras.getParcelable<Parcelable>(KEY_FROM_ID)
        if (parcelable != null && parcelable is ParcelUuid) {
            folder = ParcelCache.getInstance().remove(parcelable.uuid) as Folder
        }
        var totalSize = 0L
        // The empty list is the starting value when no folder arrives. folder.fileItems may
        // replace it with null, which the loop below also tolerates.
        var fileItems: MutableList<FileItem>? = ArrayList<FileItem>()
        if (folder != null) {
            fileItems = folder.fileItems
            if (!fileItems.isNullOrEmpty()) {
                // Only non-folder items are counted, the same items the loop downloads, so
                // finishing all of them reaches 100%. For example, files of 300 and 700 bytes give
                // totalSize 1000.
                for (fileItem in fileItems) {
                    if (!fileItem.isFolder) {
                        totalSize += fileItem.length
                    }
                }
            }
        }
        val toPath = request.extras.getString(KEY_TO_PATH)
        val client = DropboxVM.getClient()
        // Holds the bytes of files that have already completed. It grows only on a Success result,
        // below.
        var totalProgress = 0L
        var succeed = true
        // toPath names the output file itself for a single item, and the folder that takes each
        // item under its own name for several.
        val isSingleFile = fileItems?.size == 1
        if (fileItems != null) {
            for (fileItem in fileItems) {
                if (!fileItem.isFolder) {
                    val length = fileItem.length
                    // Several items each get a sanitized copy of their own name inside toPath. A
                    // single item is written to toPath directly.
                    val toFile = if (isSingleFile) File(toPath) else File(toPath, FileUtil.sanitizeFileName(fileItem.name))
                    // FileOutputStream creates or truncates the file before the download starts,
                    // and use closes it whether the download returns or throws. A null client
                    // leaves the file empty and makes the result null.
                    val fileMetadataResult = FileOutputStream(toFile).use { outputStream ->
                        client?.downloadFileSync(
                        fileItem.path!!,
                        null,
                        outputStream
                    ) { written ->
                        // progress over all files of the folder
                        if (totalSize > 0) {
                            // With totalSize 1000, one finished 300-byte file and 350 bytes
                            // written of the next, the value is 100 * 650 / 1000 = 65. Multiplying
                            // before dividing keeps the integer math from truncating to 0.
                            val value = (100 * (totalProgress + written) / totalSize).toInt()
                            showNotification(
                                context,
                                notificationId,
                                fileItem.path,
                                value,
                                R.drawable.ic_noti_cloud_download,
                                null,
                                false,
                                false
                            )
                        } else {
                            // A zero total, for example when every file is empty, shows 100 at
                            // once and avoids dividing by zero.
                            showNotification(
                                context,
                                notificationId,
                                fileItem.path,
                                100,
                                R.drawable.ic_noti_cloud_download,
                                null,
                                false,
                                false
                            )
                        }
                    }
                    }
                    when (fileMetadataResult) {
                        // A null result, which happens when no client exists, leaves succeed
                        // unchanged.
                        null -> {}
                        is DropboxResult.Failure -> {
                            // One failed file marks the whole job as failed, but the loop still
                            // goes on with the remaining items.
                            succeed = false;
                        }
                        is DropboxResult.Success -> {
                            // Adding the finished file's length moves the base that later files'
                            // percentages start from.
                            totalProgress += length
                            Log.d(TAG, "dropbox download: " + (fileItem.name == DigestUtil.digest(toFile)) + " " + fileMetadataResult.fileMetadata);
                        }
                    }
                }
            }
        }
        if (succeed) {
            // The notification is removed after 3 seconds only on success. After a failure it
            // stays visible.
            cancelNotificationAfter(context, notificationId, 3000)
        }
        return BundleFactory.create("succeed", succeed)
    }

    var progress = 0f
        private set

    companion object {
        const val TAG = "DropboxDownloadOperation"

        const val ACTION_CANCEL = "com.tellevo.file.action.dropbox.download.cancel"

        const val KEY_TO_PATH: String = "toPath"

        const val KEY_FROM_ID: String = "fromId"
        const val KEY_FROM_NAME = "fromName"
        const val KEY_FROM_FOLDER: String = "fromFolder"
        const val KEY_FROM_FOLDER_DISPLAY_NAME: String = "fromFolderDisplayName"
    }
}

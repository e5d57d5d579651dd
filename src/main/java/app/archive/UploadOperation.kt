package app.archive

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import app.event.EventBus
import app.event.ItemState
import com.microsoft.graph.models.DriveItemCreateUploadSessionParameterSet
import com.microsoft.graph.tasks.LargeFileUploadTask
import androidx.core.app.NotificationCompat
import app.onedrive.OneDriveViewModel
import cn.talbetor.common.FileUtil
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.DriveItemUploadableProperties
import com.microsoft.graph.models.UploadSession
import java.io.File
import java.io.FileInputStream
import photofragment.BundleFactory

@RequiresApi(api = Build.VERSION_CODES.O)
internal class UploadOperation : NotificationOperation() {
    /**
     * Last percentage shown in the notification, kept per operation so that progress callbacks
     * repost only when the whole-number percentage changes.
     */
    private var progress = 0

    /**
     * Reads the source path, target folder and token from the request, shows an upload
     * notification, opens a Graph upload session for the joined target path, then streams the file
     * in chunks. It returns a bundle whose "succeed" flag is false when the session cannot be
     * created or the upload throws.
     */
    public override fun execute(context: Context, request: Request): Bundle {
        val filePath = request.params.getString(EXTRA_FROM_PATH)
        val item = request.params.getString(EXTRA_TO_FOLDER)
        val token = request.params.getString(EXTRA_TOKEN)

        val notificationId = random.nextInt()
        val actions: MutableList<NotificationCompat.Action> = ArrayList()
        // This notification builder is kept and reused later to show the final success or error
        // text on the same notification id.
        val builder = buildNotificationWithTitle(
            context, null,
            filePath,
            null, 0, null,
            R.drawable.ic_noti_cloud_upload, true, actions, false, true
        )
        val notification = builder.build()
        postNotification(context, notificationId, notification)
        val file = File(filePath)
        // For a path that does not exist, File.length() returns 0 rather than throwing.
        val streamSize = file.length()

        // A missing token fails here with a NullPointerException before any network call.
        val graphClient = OneDriveViewModel.createClient(token!!)
        val path = FileUtil.joinPath(item, file.name)
        var path1 = path
        // Graph item paths are addressed relative to the drive root
        if (path != null && path.startsWith("/drive/root:")) {
            // The prefix "/drive/root:" is 12 characters long, so a joined path
            // "/drive/root:/Docs/a.txt" becomes "/Docs/a.txt", which itemWithPath resolves against
            // root().
            path1 = path.substring(12)
        }
        Log.i(TAG, "path: $path1  itemPath: $item")
        val uploadSession: UploadSession?
        var message: String?
        message = null
        uploadSession = try {
            val uploadProperties = DriveItemUploadableProperties()
            // This local builder shadows the notification builder only inside the try block; the
            // outer one is used again afterwards.
            val builder = DriveItemCreateUploadSessionParameterSet.newBuilder()
            builder.withItem(uploadProperties)
            graphClient.me()
                .drive()
                .root()
                .itemWithPath(path1)
                .createUploadSession(builder.build())
                .buildRequest()
                .post()
        } catch (e: Exception) {
            message = e.message
            e.printStackTrace()
            null
        }
        // When the session cannot be created, the notification shows the exception message before
        // the path, and the progress bar is cleared.
        if (uploadSession == null) {
            builder.setContentText(message + " " + filePath)
            builder.setProgress(0, 0, false)
            postNotificationBuilder(context, notificationId, builder)
            // Listeners are told about the target folder whether or not the upload went ahead.
            postTarget(item!!)
            return BundleFactory.create("succeed", false)
        }
        val inputStream = FileInputStream(file)
        val fileUploadTask: LargeFileUploadTask<DriveItem> = LargeFileUploadTask(
            uploadSession!!,
            graphClient,
            inputStream,
            streamSize,
            DriveItem::class.java
        )
        var uploadResult = true
        try {
            // Each progress callback reports bytes sent so far and the total, and is forwarded to
            // updateProgress for this operation's notification.
            fileUploadTask.upload(
                0, null
            ) { current: Long, max: Long ->
                updateProgress(
                    this@UploadOperation,
                    context,
                    notificationId,
                    file,
                    current,
                    max
                )
            }
        } catch (e: Exception) {
            message = e.message
            e.printStackTrace()
            uploadResult = false
        } finally {
            // The stream is closed whether the upload finished or threw.
            inputStream.close()
        }
        if (uploadResult) {
            builder.setContentText(filePath)
            builder.setProgress(0, 0, false)
            postNotificationBuilder(context, notificationId, builder)
            // Only a successful upload notification is dismissed automatically, after 3000 ms; an
            // error notification stays until the user clears it.
            cancelNotificationAfter(context, notificationId, 3000)
        } else {
            builder.setContentText(message + " " + filePath)
            builder.setProgress(0, 0, false)
            postNotificationBuilder(context, notificationId, builder)
        }
        postTarget(item!!)
        return BundleFactory.create("succeed", uploadResult)
    }

    private fun postTarget(targetId: String) {
        // Builds an ItemState titled with the target folder and posts it on the shared EventBus
        // for any subscriber.
        val state = ItemState()
        state.index = 2
        state.checked = true
        state.title = targetId
        EventBus.getInstance().post(state)
    }

    companion object {
        const val TAG = "OnedriveUploadOperation"
        const val EXTRA_TOKEN = "token"
        const val ACTION_CANCEL = "com.tellevo.file.action.onedrive.upload.cancel"
        const val EXTRA_FROM_PATH = "fromPath"
        const val EXTRA_TO_FOLDER = "toFolder"
        const val EXTRA_TO_ID = "toId"
        const val EXTRA_TO_FOLDER_DISPLAY_NAME = "toFolderDisplayName"
        private fun updateProgress(
            uploadOperation: UploadOperation,
            context: Context,
            notificationId: Int,
            file: File?,
            current: Long,
            max: Long
        ) {
            Log.d(TAG, String.format("Uploaded %d bytes of %d total bytes", current, max))
            if (max > 0) {
                // The multiplication happens before the division in Long arithmetic, so 512 of
                // 2048 bytes gives 51200 / 2048 = 25 rather than truncating to 0. Skipping max of
                // 0 avoids a division by zero.
                val percentage = (100 * current / max).toInt()
                // Posting only on a change keeps the number of notification updates to at most
                // about one per percentage step.
                if (percentage != uploadOperation.progress) {
                    uploadOperation.progress = percentage
                    uploadOperation.showNotification(
                        context, notificationId, file!!.absolutePath,
                        uploadOperation.progress, R.drawable.ic_noti_cloud_upload,
                        null, false, false
                    )
                }
            }
        }
    }
}

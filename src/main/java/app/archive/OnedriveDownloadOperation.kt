/*
 * Downloads a single OneDrive item to a local path, shows progress in a notification and announces
 * the finished file on the EventBus. execute builds a client from the token in the request,
 * fetches the item's content stream and copies it into toPath with FileUtil2.copyStreamLong. The
 * copy callback feeds updateProgress. updateProgress keeps the progress and totalSize fields
 * between callbacks, and execute never resets them, so they carry over to the next run on the same
 * instance. Success requires the copied byte count to equal the size given in the request.
 */
package app.archive

import android.app.Notification
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import app.copy.FileUtil2
import app.event.EventBus
import app.event.ItemState
import app.event.UriItem
import app.onedrive.OneDriveViewModel
import cn.talbetor.common.FileUtil
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import photofragment.BundleFactory
import java.io.FileOutputStream
import java.io.InputStream

@RequiresApi(Build.VERSION_CODES.O)
class OnedriveDownloadOperation : NotificationOperation() {

    /**
     * Holds the last percentage drawn. updateProgress redraws the notification only when the
     * percentage changes.
     */
    private var progress = 0
    /**
     * Holds the size used for the latest percentage. updateProgress sets it from the request size
     * or from a size reported during the copy.
     */
    private var totalSize: Long = 0

    override fun execute(context: Context, request: Request): Bundle {
        val token = request.extras.getString(KEY_TOKEN)
        val fromId = request.extras.getString(KEY_FROM_ID)
        // Bundle.getLong returns 0 for a missing key, and a size of 0 later makes the download
        // count as failed.
        val fromSize = request.extras.getLong(KEY_FROM_SIZE)
        val fromName = request.extras.getString(KEY_FROM_NAME)
        val toPath = request.extras.getString(KEY_TO_PATH)
        request.refreshFolder = KEY_REFRESH_FOLDER
        var message: String? = null
        val notificationId = random.nextInt()
        val actions = ArrayList<NotificationCompat.Action>()
        val stringBuilder: StringBuilder = StringBuilder()
        // The title holds the name and the formatted size, each followed by two spaces. Missing
        // parts are skipped, so the title can be empty.
        if (!TextUtils.isEmpty(fromName)) {
            stringBuilder.append(fromName).append("  ")
        }
        if (fromSize > 0) {
            stringBuilder.append(FileUtil.formatFileSize(fromSize)).append("  ")
        }
        var title = stringBuilder.toString()
        val notificationBuilder =
            buildNotificationWithTitle(context, null, title, null, 0, null,
                R.drawable.ic_noti_cloud_download, true, actions, false, true)
        val notification: Notification = notificationBuilder.build()
        postNotification(context, notificationId, notification)

        var succeed = true
        var downloadedTotal: Long = 0
        var inputStream: InputStream? = null
        try {
            // A missing token throws inside the try, so it ends up in the catch like any request
            // error: succeed becomes false and inputStream stays null.
            val client = OneDriveViewModel.createClient(token!!)
            val contentRequest = client.customRequest("/me/drive/items/${fromId}/content",
                InputStream::class.java)
            inputStream = contentRequest.buildRequest().get() as InputStream
        } catch (e: Exception) {
            succeed = false
            e.printStackTrace()
        }
        // The copy runs only when the content request produced a stream.
        if (inputStream != null) {
            try {
                // use closes the output file once the copy returns or throws. downloadedTotal
                // takes copyStreamLong's return value as the number of bytes copied.
                downloadedTotal = FileOutputStream(toPath).use { fileOutputStream ->
                    FileUtil2.copyStreamLong(inputStream, fileOutputStream) { downloaded, reported ->
                        updateProgress(
                            fromSize,
                            fromName,
                            context,
                            notificationId,
                            downloaded,
                            reported)
                    }
                }
                // With fromSize 1,048,576 and 1,048,576 bytes copied, succeed is true. A fromSize
                // of 0 gives false even when bytes arrived.
                succeed = fromSize > 0 && downloadedTotal == fromSize
                Log.d(TAG, "download: " + succeed + " " + downloadedTotal + " / " + fromSize)
            } catch (e: Throwable) {
                // The exception text is kept for the failure notification. After a failure in the
                // request step, message is still null.
                message = e.message
                succeed = false
                e.printStackTrace()
            }
        }
        if (succeed) {
            stringBuilder.clear()
            // On success, the text shows the destination path and, when known, the copied size.
            stringBuilder.append(toPath).append(" \u2705 ")
            if (downloadedTotal > 0) {
                stringBuilder.append(FileUtil.formatFileSize(downloadedTotal)).append("  ")
            }
            title = stringBuilder.toString()
            notificationBuilder.setContentText(title)
            notificationBuilder.setContentTitle("$fromName  \u2705 ")
            notificationBuilder.setProgress(0, 0, false)
            postNotificationBuilder(context, notificationId, notificationBuilder)
            // The success notification disappears after 5 seconds. The UriItem then announces the
            // new file by its name.
            cancelNotificationAfter(context, notificationId, 5000)
            val uriItem = UriItem()
            uriItem.selected = true
            uriItem.subtitle = FileUtil.getFileName(toPath)
            EventBus.getInstance().post(uriItem)
        } else {
            // On failure, the original title text keeps the message appended, and the notification
            // is not removed.
            title = stringBuilder.append(" ").append(message).toString()
            notificationBuilder.setContentText(title)
            notificationBuilder.setProgress(0, 0, false)
            postNotificationBuilder(context, notificationId, notificationBuilder)
        }
        return BundleFactory.create("succeed", succeed)
    }

    private fun postRefresh(toTargetId: String?) {
        val itemState = ItemState()
        itemState.index = 2
        itemState.checked = true
        itemState.title = toTargetId
        EventBus.getInstance().post(itemState)
    }

    /**
     * Called for each progress report from the copy. size is the request's size, and reported is a
     * size passed from the copy, which is used when it is positive.
     */
    private fun updateProgress(
        size: Long,
        title: String?,
        context: Context,
        notificationId: Int,
        downloaded: Long,
        reported: Long,
    ) {
        // a size reported by the stream wins over the one passed in the request
        totalSize = size
        if (reported > 0) {
            totalSize = reported
        }
        Log.d(TAG, "downloading: " + progress + "% " + downloaded + " / " + totalSize)
        if (totalSize > 0) {
            // With totalSize 4000 and 1000 bytes downloaded, the value is 25. The text then reads
            // the title followed by the downloaded and total sizes.
            val value = (100 * downloaded / totalSize).toInt()
            if (value != progress) {
                progress = value
                val stringBuilder: StringBuilder = StringBuilder()
                if (!TextUtils.isEmpty(title)) {
                    stringBuilder.append(title).append("  ")
                }
                if (totalSize > 0) {
                    stringBuilder.append(FileUtil.formatFileSize(downloaded)).append(" / ")
                        .append(FileUtil.formatFileSize(totalSize)).append("  ")
                }
                val message = stringBuilder.toString()
                showNotification(context,
                    notificationId,
                    message,
                    progress,
                    R.drawable.ic_noti_cloud_download,
                    null,
                    false,
                    false)
            }
        } else {
            // With no known total, each callback shows the bytes downloaded so far with a progress
            // of 0, without the change check used above.
            val stringBuilder: StringBuilder = StringBuilder()
            if (!TextUtils.isEmpty(title)) {
                stringBuilder.append(title).append("  ")
            }
            stringBuilder.append(FileUtil.formatFileSize(downloaded)).append(" ")
            val message = stringBuilder.toString()
            showNotification(context,
                notificationId,
                message,
                0,
                R.drawable.ic_noti_cloud_download,
                null,
                false,
                false)
        }
    }

    companion object {
        const val TAG = "OnedriveDownloadOperation"

        const val ACTION_CANCEL = "com.tellevo.file.action.onedrive.download.cancel"

        const val KEY_TOKEN = "token"
        const val KEY_TO_PATH = "toPath"

        const val KEY_FROM_ID = "fromId"
        const val KEY_FROM_SIZE = "fromSize"
        const val KEY_FROM_NAME = "fromName"

        const val KEY_REFRESH_FOLDER = "refresh_folder"
    }
}

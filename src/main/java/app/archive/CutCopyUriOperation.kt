/*
 * Copies or moves a list of content URIs into a local directory and shows progress in a
 * notification that has a cancel button. execute reads the URI list, target path and cut flag from
 * the request, registers a receiver that sets cancelSignal when this run's cancel broadcast
 * arrives, and then streams each URI into a file with a free name. In cut mode a source is deleted
 * only when the bytes copied equal its reported size. At the end the notification is dismissed
 * after a delay, the receiver is unregistered and a UriItem naming the target directory is posted
 * on EventBus.
 */
package app.archive

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.task.CancelToken
import androidx.core.app.NotificationCompat
import org.apache.commons.io.IOUtils
import app.copy.FileUtil2
import app.event.EventBus
import app.event.UriItem
import app.io.IoUtil
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.model.UriList
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import dragdrop.DragAndDropHelper
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Random

class CutCopyUriOperation : BaseNotifier() {
    /**
     * Set by the receiver and polled by the copy loop, so the cancel button can stop the loop.
     */
    private val cancelSignal = CancelToken()
    /**
     * Throttles notification updates to at most one per 125 ms.
     */
    private var lastUpdateTime: Long = System.currentTimeMillis()

    @Throws(Exception::class)
    override fun execute(context: Context, request: Request): Bundle {
        val result = Bundle()
        val uriList = request.params.getParcelable<UriList?>(KEY_FROM_URI)
        val targetPath = request.params.getString(KEY_TO_PATH)
        val cut = request.params.getBoolean(KEY_IS_CUT)
        var toFolder: File? = null
        // status becomes true only when targetPath is a directory; an exception thrown by the
        // check leaves it false.
        var status = false
        try {
            if (FileUtil2.isDirectoryPath(targetPath)) {
                toFolder = File(targetPath)
                status = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Invalid input returns "boolean" false before any notification or receiver is set up.
        if (uriList == null || !status) {
            result.putBoolean("boolean", false)
            return result
        }
        val uris: MutableList<Uri>? = uriList.uris
        if (uris == null || uris.isEmpty()) {
            result.putBoolean("boolean", false)
            return result
        }
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY)
        // This random id names the progress notification and this run's cancel broadcast.
        val notificationId: Int = Random().nextInt()
        val actions = ArrayList<NotificationCompat.Action?>()
        // Using notificationId as the request code keeps this run's PendingIntent apart from those
        // of other runs.
        val cancelIntent =
            PendingIntent.getBroadcast(
                context, notificationId,
                Intent(ACTION_CUT_OR_COPY).putExtra(KEY_OPERATE, notificationId), PENDING_INTENT_FLAGS
            )
        val cancelAction: String = context.getString(R.string.cancel)
        actions.add(NotificationCompat.Action(R.drawable.ic_action_cancel, cancelAction, cancelIntent))

        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_CUT_OR_COPY)
        // The cancel action broadcasts ACTION_CUT_OR_COPY with KEY_OPERATE set to notificationId,
        // and only that pair sets this run's token. The loop checks the token before each URI, so
        // a cancel takes effect between items, not in the middle of a copy.
        val receiver: BroadcastReceiver? = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (ACTION_CUT_OR_COPY == intent.action && intent.getIntExtra(
                        KEY_OPERATE,
                        -1
                    ) == notificationId
                ) {
                    cancelSignal.cancel()
                }
            }
        }
        AppUtil.registerReceiver(context, receiver, intentFilter, true)

        var totalSize: Long = 0
        lastUpdateTime = System.currentTimeMillis()
        // Safe to force here, because status is true only after toFolder has been assigned.
        val targetDirPath = toFolder!!.absolutePath

        val fileAmount = uris.size

        val largeClock = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)
        val smallIcon = if (cut) R.drawable.ic_notification_cut else R.drawable.ic_notification_copy
        val resolver = context.contentResolver
        val copyOrCut: String = context.getString(if (cut) R.string.cut else R.string.copy)
        showProgressWithIcon(
            context, notificationId,
            copyOrCut + " => " + targetDirPath,
            0, largeClock, smallIcon, actions
        )
        var finishCount = 0
        for (uri in uris) {
            if (cancelSignal.isCancelled()) {
                break
            }
            try {
                // The resolver's display name comes first; if it has none, the decoded URI string
                // is used instead.
                var fileName = DragAndDropHelper.getDisplayName(uri, resolver)
                if (fileName == null) {
                    fileName = FileUtil.getFileName(Uri.decode(uri.toString()))
                }
                if (fileName != null) {
                    // Keeping only the last path segment turns a name like "a/../b.txt" into
                    // "b.txt". A null name reaches File(targetDirPath, null), which throws, and
                    // the catch below skips that item.
                    fileName = File(fileName).name
                    if (fileName.isEmpty() || fileName == "." || fileName == "..") {
                        continue
                    }
                }
                val fileSize = DragAndDropHelper.getFileSize(uri, resolver)
                var targetFile = File(targetDirPath, fileName)
                var counter = 1
                // Find a free name of the form "name (n).ext"
                while (targetFile.exists()) {
                    Log.i(LOG_TAG, "exists: " + targetFile.absolutePath)
                    // The split is at the first dot, so "a.tar.gz" becomes "a (1).tar.gz", then "a
                    // (2).tar.gz". Each candidate is built from the original name, not from the
                    // previous candidate.
                    val comma = if (fileName!!.contains(".")) fileName.indexOf(".") else -1
                    targetFile = if (comma == -1) {
                        File(targetDirPath, fileName + " (" + counter + ")")
                    } else {
                        File(
                            targetDirPath, fileName.substring(0, comma) + " (" + counter + ")"
                                    + fileName.substring(comma)
                        )
                    }
                    counter++
                }
                var inputStream: InputStream? = null
                // A URI that yields no stream is skipped and is not counted in finishCount.
                inputStream = resolver.openInputStream(uri)
                if (inputStream == null) {
                    continue
                }
                // count is the number of bytes copied. use closes the output and finally closes
                // the input, even when the copy throws.
                val count = try {
                    FileOutputStream(targetFile).use { output ->
                        IOUtils.copyLarge(
                            inputStream,
                            output
                        )
                    }
                } finally {
                    IoUtil.close(inputStream)
                }
                totalSize += count

                if (cut) {
                    // If the copied size differs from the size the provider reports, the source is
                    // kept and only logged. The API check picks between the Bundle-based and the
                    // selection-based delete overloads.
                    if (count == fileSize) {
                        val num = if (VersionUtils.isModernApi()) resolver.delete(
                            uri,
                            null
                        ) else resolver.delete(uri, null, null)
                        Log.i(LOG_TAG, "delete: $num")
                    } else {
                        Log.e(LOG_TAG, "move: $count / $fileSize")
                    }

                    // After each cut item, listeners receive a UriItem carrying the file name of
                    // the first drag path.
                    val dragData = DragAndDropHelper.getDragData()
                    if (dragData != null) {
                        val paths: List<String>? = dragData.paths
                        if (paths != null && !paths.isEmpty()) {
                            val uriItem = UriItem()
                            uriItem.selected = true
                            uriItem.subtitle = FileUtil.getFileName(paths.get(0))
                            EventBus.getInstance().post(uriItem)
                        }
                    }
                } else if (count == fileSize) {
                    Log.d(LOG_TAG, "copy: $count / $fileSize")
                } else {
                    Log.e(LOG_TAG, "copy: $count / $fileSize")
                }
                // Only items that reach this point count. For example, 3 done out of 8 gives
                // 3*100/8 = 37 percent.
                finishCount++
                if ((System.currentTimeMillis() - lastUpdateTime) > 125) {
                    showProgress(
                        context, notificationId,
                        copyOrCut + " => " + targetDirPath,
                        FileUtil.formatFileSize(totalSize) + " ...",
                        finishCount * 100 / fileAmount, largeClock, smallIcon, actions
                    )
                    lastUpdateTime = System.currentTimeMillis()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // On cancel, a final update shows the cancel title with null actions, which drops the
        // cancel button. Both branches dismiss the notification after 3000 ms.
        if (cancelSignal.isCancelled()) {
            val title = copyOrCut + " " + context.getString(R.string.cancel)
            showProgress(
                context, notificationId,
                title, "",
                finishCount * 100 / fileAmount, largeClock, smallIcon,
                null
            )
            cancelDelayed(context, notificationId, 3000L)
        } else {
            cancelDelayed(context, notificationId, 3000L)
        }
        // The receiver is unregistered only here, so an exception thrown before this line leaves
        // it registered.
        context.unregisterReceiver(receiver);

        val uriItem = UriItem()
        uriItem.selected = true
        uriItem.subtitle = targetDirPath
        EventBus.getInstance().post(uriItem)

        // status is always true at this point, because the false cases returned earlier.
        result.putBoolean("boolean", status)
        return result
    }

    companion object {
        const val LOG_TAG: String = "cpOrCutUri"
        const val ACTION_CUT_OR_COPY: String = "com.tellevo.file.action.uri.cutOrCopy"
        /**
         * The extra that carries notificationId, which the receiver compares to pick out its own
         * run.
         */
        const val KEY_OPERATE: String = "operate"

        const val NOTIFICATION_ID: Int = 1
        /**
         * KEY_FROM_URI, KEY_TO_PATH and KEY_IS_CUT are the request params read at the start of
         * execute.
         */
        const val KEY_FROM_URI: String = "fromUri"
        const val KEY_TO_PATH: String = "toPath"
        const val KEY_IS_CUT: String = "isCut"

        private fun recordElapsed(start: Long) {
        }

        private fun recordElapsedAlt(start: Long) {
        }
    }
}

/*
 * Extracts every entry of an archive into a folder while keeping a progress notification up to
 * date, and returns the outcome in a Bundle. execute reads the archive path, target folder and
 * password from the request, picks a folder beside the archive when none is given, then lists and
 * extracts through ZipUtils. During that work a broadcast receiver listens for the cancel button
 * on the notification. The progress callback and the receiver write shared fields (progress,
 * canceled, progressStarted, lastNotifyTime), which later choose the final notification.
 * Afterwards the receiver is removed, result flags are added to the Bundle, and UriItem events are
 * posted for the target folder.
 */
package app.archive

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import app.copy.FileUtil2
import app.event.EventBus
import app.event.StatusCodes
import app.event.UriItem
import androidx.core.app.NotificationCompat
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.file.Archive
import com.tellevo.file.file.ZipUtils
import java.io.File
import java.util.ArrayList
import java.util.Random

/**
 * Holds per-instance state for execute. Only lastNotifyTime is reset when execute starts, so
 * canceled, progressStarted and passwordIndex keep their values if the same instance runs again.
 */
class ExtractAllOperation : BaseNotifier() {

    companion object {
        const val STATE_IDLE = 0

        const val STATE_RUNNING = 1

        const val STATE_DONE = 2

        const val ERR_OPEN = 7

        const val ERR_PASSWORD = 8

        /**
         * Return code from extract that selects the abort notification instead of the success or
         * password one.
         */
        const val ERR_ABORT = 255

        const val KEY_ZIP_PATH = "zipPath"

        const val KEY_EXTRACT_PATH = "extractPath"

        const val KEY_PASSWORD = "password"

        /**
         * Its value becomes the message of the StatusCodes event posted on the first progress
         * callback.
         */
        const val KEY_UUID_FOR_PWD_WRONG = "uuidForPwdWrong"

        /**
         * Required to be present, but its value is not read in this method.
         */
        const val KEY_CHARSET = "charset"

        /**
         * Result key for whether ZipUtils reports the archive as password protected.
         */
        const val KEY_HAS_PASSWORD = "hasPassword"

        const val KEY_WRONG_PASSWORD = "wrongPassword"

        const val LOG_TAG = "7ZipExtractAllOperation"

        /**
         * Used both for the cancel PendingIntent and for the receiver's IntentFilter, so the
         * notification button reaches the receiver registered in execute.
         */
        const val ACTION_OPERATE = "com.tellevo.file.action.7z"

        const val KEY_OPERATE = "operate"

        /**
         * The only KEY_OPERATE value the receiver acts on; any other value, including the default
         * -1, is ignored.
         */
        const val OP_CANCEL = 1

    }


    /**
     * When true, execute skips listing and extraction entirely.
     */
    private var busy = false

    /**
     * Percent from 0 to 100, truncated from the callback rate, e.g. 0.437 becomes 43; reused by
     * the cancel and abort notifications.
     */
    private var progress = 0

    /**
     * Makes sure the StatusCodes event is posted at most once per instance.
     */
    private var progressStarted = false

    /**
     * Set by the cancel receiver; checked after the try block and given first priority when the
     * final notification is chosen.
     */
    private var canceled = false

    /**
     * Time of the last throttled notification update; reset at the start of execute so the first
     * callback is not rushed.
     */
    private var lastNotifyTime = System.currentTimeMillis()

    /**
     * Position in the hint frame array; nextHint advances it and wraps it to zero.
     */
    private var passwordIndex: Int = 0

    override fun execute(context: Context, request: Request): Bundle {
        val zipPath = request.params.getString(KEY_ZIP_PATH)
        var extractPath = request.params.getString(KEY_EXTRACT_PATH)
        val password = request.params.getString(KEY_PASSWORD)
        val uuidForPwdWrong = request.params.getString(KEY_UUID_FOR_PWD_WRONG)
        // Only the presence of the charset param is checked; its value is not used here.
        request.requireParam(KEY_CHARSET)
        val bundle = Bundle()
        lastNotifyTime = System.currentTimeMillis()

        // Every notification call in this run uses this one id, so each update targets the same
        // notification.
        val notifyId = Random(System.currentTimeMillis()).nextInt()

        val title = context.getString(R.string.zip_extract)
        var wrongPassword = false
        var success = false
        var extractRet = 0
        if (zipPath != null) {
            // The original priority is kept so the finally block can restore it even if extraction
            // throws.
            val old = Process.getThreadPriority(Process.myTid())
            var registeredReceiver: BroadcastReceiver? = null
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
                val zipFile = File(zipPath)
                val zipFileName = zipFile.name
                if (zipFile.exists()) {
                    // Default target example: /sdcard/a/b.zip becomes /sdcard/a/b. The ".zip"
                    // match is case-sensitive, so B.ZIP keeps its full name, and a file named just
                    // ".zip" (length 4) also keeps its name.
                    if (extractPath == null) {
                        val parentFile = zipFile.parentFile
                        if (parentFile != null) {
                            val parentPath = parentFile.absolutePath
                            val dirName = if (zipFileName.endsWith(".zip") && zipFileName.length > 4) {
                                zipFileName.substring(0, zipFileName.length - 4)
                            } else {
                                zipFileName
                            }
                            extractPath = if (parentPath.endsWith("/")) {
                                "$parentPath$dirName"
                            } else {
                                "$parentPath/$dirName"
                            }
                        }
                    }
                    // Adds a trailing separator, e.g. /sdcard/a/b becomes /sdcard/a/b/, which is
                    // the form passed on in results and events.
                    if (extractPath != null && !extractPath.endsWith(File.separator)) {
                        extractPath = "$extractPath${File.separator}"
                    }

                    // when busy, extraction is skipped but the operation still reports success
                    if (!busy) {
                        val actions = ArrayList<NotificationCompat.Action>()
                        run {
                            val intent = Intent(ACTION_OPERATE)
                            intent.putExtra(KEY_OPERATE, OP_CANCEL)
                            // The broadcast carries OP_CANCEL, so tapping the notification's
                            // cancel action runs the receiver below.
                            val pending = PendingIntent.getBroadcast(context, 1, intent, PENDING_INTENT_FLAGS)

                            val action = NotificationCompat.Action(
                                R.drawable.ic_action_cancel,
                                context.getString(R.string.cancel),
                                pending
                            )
                            actions.add(action)
                        }
                        showProgress(
                            context,
                            notifyId,
                            "$title $zipFileName",
                            zipPath,
                            0,
                            R.drawable.ic_notification_unarchive,
                            true,
                            actions
                        )

                        // Created before the receiver so the receiver's closure can call
                        // cancelExtract on this instance.
                        val zipUtils = ZipUtils(zipFile.absolutePath, extractPath)
                        val filter = IntentFilter()
                        filter.addAction(ACTION_OPERATE)
                        val receiver = object : BroadcastReceiver() {
                            override fun onReceive(context: Context, intent: Intent) {
                                val action = intent.action
                                if (ACTION_OPERATE == action) {
                                    val operate = intent.getIntExtra(KEY_OPERATE, -1)
                                    when (operate) {
                                        OP_CANCEL -> {
                                            canceled = true
                                            // Stops ZipUtils; the later isCancelExtract check and
                                            // an ERR_ABORT return depend on this call.
                                            zipUtils.cancelExtract()
                                            showProgress(
                                                context,
                                                notifyId,
                                                "$title ${zipFile.name} canceled.",
                                                progress, R.drawable.ic_notification_unarchive,
                                                false,
                                                null
                                            )
                                            Toast.makeText(
                                                context,
                                                "$zipPath Extract abort.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            }
                        }
                        // The receiver is registered before list() so a cancel is honoured during
                        // listing as well as extraction. It is unregistered after extract
                        // returns, or in the finally block if an exception is thrown.
                        AppUtil.registerReceiver(context, receiver, filter, true)
                        registeredReceiver = receiver

                        // A null or empty password is not set, so an archive that needs a password
                        // is still tried without one.
                        if (!TextUtils.isEmpty(password)) {
                            zipUtils.setPassword(password)
                        }
                        // If a cancel arrives during listing, extract is skipped and ret keeps the
                        // list result; otherwise extract's result replaces it.
                        var ret = zipUtils.list()
                        showProgress(
                            context,
                            notifyId,
                            "$title $zipFileName",
                            zipPath,
                            0,
                            R.drawable.ic_notification_unarchive,
                            false,
                            null
                        )
                        if (!zipUtils.isCancelExtract) {
                            ret = zipUtils.extract(
                                Archive.ProgressCallback { rate, fileName ->
                                    this.progress = rate.times(100).toInt()
                                    if (progressStarted.not()) {
                                        progressStarted = true
                                        // Posted once, on the first callback, to signal that
                                        // extraction has started producing progress.
                                        val statusCodes = StatusCodes(40001)
                                        statusCodes.message = uuidForPwdWrong
                                        EventBus.getInstance().post(statusCodes)
                                    }
                                    // update the notification at most every 125 ms
                                    if (System.currentTimeMillis() - lastNotifyTime > 125) {
                                        showProgress(
                                            context,
                                            notifyId,
                                            "${nextHint()}${title.toString()} ${zipFileName}",
                                            fileName ?: "",
                                            progress, R.drawable.ic_notification_unarchive,
                                            false,
                                            null
                                        )
                                        lastNotifyTime = System.currentTimeMillis()
                                    }
                                },
                                50
                            )
                        }
                        // If the archive cannot be opened, its notification is removed right away
                        // (zero delay).
                        if (zipUtils.isCanNotOpen) {
                            cancelDelayed(context, notifyId, 0)
                        }

                        // Both flags are read only after list and extract have run, because
                        // ZipUtils sets them while it works.
                        val hasPassword = zipUtils.hasPassword()
                        bundle.putBoolean(KEY_HAS_PASSWORD, hasPassword)

                        wrongPassword = zipUtils.isWrongPwdPosted
                        bundle.putBoolean(KEY_WRONG_PASSWORD, wrongPassword)

                        // Cleared before unregistering so the finally block does not try to
                        // unregister the same receiver again.
                        registeredReceiver = null
                        try {
                            context.unregisterReceiver(receiver)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        when {
                            // The first matching branch wins: ret 0 shows success even if the
                            // archive has a password. A non-zero code with no password that is not
                            // ERR_ABORT changes nothing here.
                            ret == 0 -> {
                                showProgress(
                                    context,
                                    notifyId,
                                    "$title ✅ $zipFileName",
                                    "${zipFile.name} Extract success.",
                                    100,
                                    R.drawable.ic_notification_unarchive,
                                    false,
                                    null
                                )
                            }
                            // The ongoing message depends on whether a password was supplied: none
                            // means "need password", otherwise "wrong password".
                            hasPassword -> {
                                showOngoingNotification(
                                    context,
                                    notifyId,
                                    "$zipPath ${if (TextUtils.isEmpty(password)) "Extract need password!" else "Extract wrong password!"}",
                                    null,
                                    R.drawable.ic_notification_unarchive,
                                    null
                                )
                            }
                            ret == ERR_ABORT -> {

                                showProgress(
                                    context,
                                    notifyId,
                                    "$title $zipFileName",
                                    "${zipFile.name} Extract abort.",
                                    progress, R.drawable.ic_notification_unarchive,
                                    false,
                                    null
                                )
                            }
                        }

                        // One UriItem is posted for the target folder, and a second for its parent
                        // if the folder exists on disk, e.g. /sdcard/a/b/ gives /sdcard/a.
                        if (TextUtils.isEmpty(extractPath).not()) {
                            val urlItem = UriItem()
                            urlItem.selected = true
                            urlItem.subtitle = extractPath
                            EventBus.getInstance().post(urlItem)
                            if (FileUtil2.fileExistsLegacy(extractPath)) {
                                val file = File(extractPath)
                                val urlItem = UriItem()
                                urlItem.selected = true
                                urlItem.subtitle = file.parent
                                EventBus.getInstance().post(urlItem)
                            }
                        }

                        // The raw list/extract code is returned under "ErrCode" and kept for the
                        // final notification choice.
                        bundle.putInt("ErrCode", ret)
                        extractRet = ret
                        if (ret != 0) {
                            Log.e("7ZipExtractAllOperation", "${zipFile.absolutePath} extract ret:$ret hasPwd:$hasPassword wrongPwd:$wrongPassword")
                        }
                    }
                    // Set whenever the archive exists and nothing threw, even when ret is non-zero
                    // or busy skipped the work. A missing file leaves it false.
                    success = true
                }
            } catch (t: Exception) {
                success = false
                t.printStackTrace()
            } finally {
               // Runs only when an exception skipped the normal unregister, so the receiver is
               // never left registered.
               registeredReceiver?.let {
                   try {
                       context.unregisterReceiver(it)
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }
               }
               // Restores the priority saved before extraction raised it.
               Process.setThreadPriority(old)
            }
        }
        // Precedence: cancel first, then wrong password, then the success-style notification,
        // shown only when extraction returned 0. Any other run clears the notification.
        if (canceled) {
            // The canceled notification shows the source and target, then is dismissed after 3000
            // ms.
            val builder: NotificationCompat.Builder = showProgress(
                context,
                notifyId,
                "$title canceled ${FileUtil.getFileName(zipPath)} $zipPath",
                " => $extractPath canceled.",
                progress,
                null,
                R.drawable.ic_notification_unarchive,
                null
            )
            builder.run {
                setOngoing(false)
                build()
            }
            showBuilder(context, notifyId, builder)
            cancelDelayed(context, notifyId, 3000)
        } else if (wrongPassword) {
            // A wrong password removes the notification, including the ongoing password notice set
            // above.
            cancel(context, notifyId)
        } else if (success && extractRet == 0) {
            // Shown only when the archive existed, nothing threw and the return code was 0;
            // dismissed after 3000 ms.
            showProgress(
                context,
                notifyId,
                "${title}  ✅ ${FileUtil.getFileName(zipPath)} $zipPath",
                "",
                100,
                null,
                R.drawable.ic_notification_unarchive,
                null
            )
            cancelDelayed(context, notifyId, 3000)
        } else {
            // Covers a null zipPath, a missing file, an exception and any other non-zero code that
            // was not canceled.
            cancel(context, notifyId)
        }
        // The "boolean" key carries the success flag; it is always written, unlike "path".
        bundle.putBoolean("boolean", success)
        if (success) {
            // Written only on success; it can still be null when no target was given and the
            // archive has no parent folder.
            bundle.putString("path", extractPath)
        }
        return bundle
    }

    /**
     * Returns the current frame and advances the index with wraparound, e.g. with four frames the
     * indices go 0, 1, 2, 3, 0.
     */
    fun nextHint(): String {
        val texts = NotificationOperation.CIRCLE_FRAMES_ALIAS
        val result = texts[passwordIndex]
        passwordIndex = (passwordIndex + 1) % texts.size
        return result
    }


}

/*
 * Receives Android share intents and either saves shared content URIs or offers shared text for
 * saving. For URIs, each one is resolved to a path on the io scheduler, and the resulting
 * FilesList is cached in ParcelCache under a random UUID. A sync request is then sent with that
 * UUID, and a folder chooser opens so the user can pick a destination, which leads on to
 * CutCopyDialogFragment. Shared text goes to TextDialogFragment instead. The single subscription
 * lives in disposables, which onDestroy clears.
 */
package com.tellevo.file.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.text.TextUtils
import android.util.Log
import app.archive.ParcelCache
import app.ui2.CutCopyDialogFragment
import app.ui2.TextDialogFragment
import cn.talbetor.common.FileUtil
import cn.talbetor.model.FilesList
import com.tellevo.base.RequestActivity2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.fragment.FolderChooserDialogFragment
import com.tellevo.file.fragment.FolderChooserDialogFragment.FolderChooserCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.UUID

class SendHandlerActivity : RequestActivity2() {

    /**
     * Clearing this in onDestroy disposes the path-resolution stream, so its callbacks never reach
     * a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Collects URIs and non-empty plain text from every ClipData item. URIs win: text is offered
     * only when no URI was found.
     */
    private fun handleSendIntent(intent: Intent) {
        Log.e(TAG, "ACTION_SEND " + intent.action + "  " + intent.type)
        val uriList = ArrayList<Uri>()
        val textList = ArrayList<CharSequence?>()
        val clipData = intent.clipData
        if (clipData != null) {
            for (index in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(index)
                val uri = item.uri
                if (uri != null) {
                    uriList.add(uri)
                }
                val plainText = item.text
                val htmlText = item.htmlText
                if (!TextUtils.isEmpty(plainText)) {
                    textList.add(plainText)
                }
            }
        }
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        // EXTRA_TEXT is only a fallback when ClipData gave no text, so text sent both ways appears
        // once.
        if (!TextUtils.isEmpty(text) && textList.isEmpty()) {
            textList.add(text)
        }
        // For example, a share of two images with a caption saves the images and drops the
        // caption.
        if (!uriList.isEmpty()) {
            saveUris(uriList)
        } else if (!textList.isEmpty()) {
            if (textList.size == 1) {
                TextDialogFragment.newInstance("", textList[0].toString(), true).show(supportFragmentManager, "saveText")
            } else {
                // Several texts become one dialog, so the items "a" and "b" are shown as "a\nb".
                TextDialogFragment.newInstance("", TextUtils.join("\n", textList), true).show(supportFragmentManager, "saveText")
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        handleSendIntent(intent)
    }

    /**
     * Only the two send actions are processed. Any other action leaves this activity open with
     * nothing shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionIntent = getIntent()
        when (actionIntent?.action) {
            Intent.ACTION_SEND -> {
                handleSendIntent(intent)
            }
            Intent.ACTION_SEND_MULTIPLE -> {
                handleSendIntent(intent)
            }
            else -> {
            }
        }
    }

    /**
     * A share delivered to an already running instance goes through the same path as a fresh
     * launch.
     */
    override fun onNewIntent(intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SEND -> {
                handleSendIntent(intent)
            }
            Intent.ACTION_SEND_MULTIPLE -> {
                handleSendIntent(intent)
            }
            else -> {
            }
        }
        super.onNewIntent(intent)
    }

    /**
     * Errors from the sync and refresh requests are not acted on here.
     */
    override fun handleRequestError(request: Request?, resultData: Bundle?, errorId: Int) {

    }

    /**
     * Finished sync and refresh requests need no follow-up here.
     */
    override fun handleFinishedRequest(request: Request?, resultData: Bundle?) {

    }

    companion object {
        const val TAG = "SendHandlerActivity"

        @JvmStatic
        fun handleError(throwable: Throwable): Any {
            throwable.printStackTrace()
            return Unit
        }
    }

    private fun saveUris(uriList: List<Uri>?) {
        // A null or empty list returns before showProgress, so no progress indicator is left
        // showing.
        if (uriList.isNullOrEmpty()) {
            return
        }

        showProgress("...", true)

        // Resolve the shared URIs to file paths off the main thread
        val filesList =
            Observable.just(uriList).map {
                val saveList = FilesList()
                val pathList = ArrayList<String>(uriList.size)

                // Paths keep the same order as the URIs, one entry per URI.
                for (uri in uriList) {
                    pathList.add(FileUtil.getPathOrCacheCopy(this@SendHandlerActivity, uri))
                }

                saveList.paths = pathList
                saveList
            }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(
                io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
            )


        // The map runs on io and this subscriber runs on the main thread, so the callbacks can
        // show dialogs and touch fragments.
        disposables.add(filesList.subscribe({ savedFiles: FilesList ->
                dismissProgress()
                // The UUID is the only link between the cached FilesList and the sync request;
                // cancelling removes the entry by the same key.
                val uuid = ParcelUuid(UUID.randomUUID())
                ParcelCache.getInstance().put(uuid.uuid, savedFiles)

                executeRequest(
                    FileRequests.newSyncUuidsRequest(uuid)
                )


                val folderChooserDialogFragment: FolderChooserDialogFragment =
                    FolderChooserDialogFragment.newInstance(
                        getString(R.string.save),
                        FileUtil.getStorageRoot()
                    )
                folderChooserDialogFragment.showFiles = false
                folderChooserDialogFragment.callback = object : FolderChooserCallback {

                    // On cancel, the cached list is dropped, a full refresh is requested and the
                    // activity finishes.
                    override fun onCancelled(dialog: FolderChooserDialogFragment) {
                        Log.e(TAG, "onFolderChooserDismissed")
                        ParcelCache.getInstance().remove(uuid.uuid)
                        executeRequest(FileRequests.newRefreshAllRequest())
                        finish()
                    }

                    // Only folder selection moves the save forward; a chosen URI is ignored.
                    override fun onUriChosen(
                        dialog: FolderChooserDialogFragment,
                        uri: Uri?
                    ) {

                    }

                    override fun onFolderChosen(
                        dialog: FolderChooserDialogFragment,
                        folder: String
                    ) {
                        // The chosen folder is handed to CutCopyDialogFragment, and the activity
                        // stays open instead of finishing here.
                        CutCopyDialogFragment.newInstance(folder, false, true)
                            .show(supportFragmentManager, "saveDialogFragment")
                    }
                }
                folderChooserDialogFragment.show(supportFragmentManager, "saveChooseFolder")
        }, { throwable: Throwable ->
            handleError(throwable)
            // On failure, the progress indicator is dismissed and the activity finishes without
            // showing any dialog.
            dismissProgress()
            finish()
        }))
    }
}

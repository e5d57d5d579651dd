/*
 * Shows a confirm dialog for one shared item, given either as a file path or as a content Uri,
 * together with a title and MIME type read from intent extras. The dialog shows the item's text
 * and a Glide preview, and offers buttons to close it, open the item, or send it. Open and send
 * are passed to ScreenRecordService helpers. Because the dismiss listener calls finish, closing
 * the dialog in any way also ends the activity. sendUri and sendPath build the launching intents.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.core.content.IntentCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tellevo.file.R
import app.ui.binding.ViewOrSendDialogBinding
import app.service.ScreenRecordService
import java.io.File

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ViewOrSendActivity : Activity() {

    private var uri: Uri? = null
    private var path: String? = null
    private var mimeType: String = "*/*"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get intent, define obj to show
        val intent = getIntent()
        if (intent == null) {
        } else {
            path = intent.getStringExtra(KEY_PATH)
            mimeType = intent.getStringExtra(KEY_MIME_TYPE) ?: "*/*"
            // Sets the Activity title. The share string is used when no title extra is given, and
            // the dialog title and the share or view calls read it back.
            title =
                intent.getStringExtra(KEY_TITLE) ?: getString(R.string.share)
            uri = IntentCompat.getParcelableExtra(intent, KEY_URI, Uri::class.java)

            //show dialog to confirm send, etc
            val builder = StringBuilder()
            // If both a path and a Uri are present, they are joined with no separator.
            path?.let {
                builder.append(path)
            }
            uri?.let {
                builder.append(uri)
            }
            var views = ViewOrSendDialogBinding.inflate(getLayoutInflater(), null, false)
            views.tvMsg.setText(builder.toString())
            uri?.let {
                Glide.with(views.ivPreview)
                    .load(it)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(views.ivPreview)
            }
            // Loaded after the Uri, so when both are present the file preview replaces the Uri
            // preview.
            path?.let {
                Glide.with(views.ivPreview)
                    .load(File(it))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(views.ivPreview)
            }
            views.ivPreview.setOnClickListener {
                openContent()
            }
            MaterialDialog.Builder(this).apply {
                iconRes(R.drawable.ic_launcher)
                title(this@ViewOrSendActivity.title)
                customView(views.root, false)
                cancelable(false)
                // With autoDismiss on, every button press dismisses the dialog, so this listener
                // also finishes the activity after open or send.
                dismissListener {
                    finish()
                }
                // ignoreDialog does nothing. Cleanup is left to the dismiss listener.
                cancelListener { ignoreDialog(it) }
                autoDismiss(true)
                canceledOnTouchOutside(true)
                negativeText(R.string.close).onNegative { _, _ ->
                    finish()
                }
                neutralText(R.string.open).onNeutral { _, _ ->
                    openContent()
                }
                positiveText(R.string.send).onPositive { _, _ ->
                    sendContent()
                }
                show()
            }
        }
    }

    fun sendContent() {
        // Uri and path are handled separately, so if both are present both are shared.
        uri?.let {
            ScreenRecordService.shareUri(
                this, it, title, mimeType
            )
        }
        path?.let {
            ScreenRecordService.shareFile(
                this, it, title, mimeType
            )
        }
    }

    fun openContent() {
        uri?.let {
            ScreenRecordService.viewFile(
                this, it, title, mimeType
            )
        }
        path?.let {
            // A plain path is turned into a file Uri before it is viewed.
            ScreenRecordService.viewFile(
                this, Uri.fromFile(File(it)), title, mimeType
            )
        }
    }

    companion object {
        const val TAG = "ViewOrSendActivity"
        const val KEY_PATH = "path"
        const val KEY_MIME_TYPE = "mimeType"
        const val KEY_TITLE = "title"
        const val KEY_URI = "Uri"

        /** Cancel is ignored: dismissListener already finishes the activity. */
        @JvmStatic
        fun ignoreDialog(dialog: DialogInterface) {
        }

        fun sendUri(context: Context, uri: Uri, title: String, mimeType: String) {
            val intent = Intent(context, ViewOrSendActivity::class.java)
            intent.putExtra(KEY_URI, uri)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_MIME_TYPE, mimeType)
            // NEW_TASK lets a non-Activity context start this activity. The read grant passes
            // access to the Uri on to the launched activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Any launch failure is only printed, so callers get no error.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Unlike sendUri, this adds no NEW_TASK or read-grant flags. An exception from
         * startActivity is caught and printed.
         */
        fun sendPath(context: Context, path: String, title: String, mimeType: String) {
            val intent = Intent(context, ViewOrSendActivity::class.java)
            intent.putExtra(KEY_PATH, path)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_MIME_TYPE, mimeType)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

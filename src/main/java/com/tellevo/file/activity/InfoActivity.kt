/*
 * Shows a title and a message in a MaterialDialog, hosted by an activity that has no layout of its
 * own. Callers launch it through start() with extras, and closing the dialog finishes the activity
 * and removes its task.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.talbetor.common.StringUtils2
import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.file.R

class InfoActivity : Activity() {

    companion object {
        const val TAG = "InfoActivity"
        const val EXTRA_INFO = "info"
        const val EXTRA_TITLE = "title"

        /**
         * Starts the activity in a new task so that a context which is not an activity can launch
         * it. Nothing happens for a null context or when StringUtils2.canHandleIntent rejects the
         * intent.
         */
        fun start(context: Context?, title: String?, info: String?) {
            if (context != null) {
                val intent = Intent(context, InfoActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(EXTRA_TITLE, title)
                intent.putExtra(EXTRA_INFO, info)
                if (StringUtils2.canHandleIntent(context, intent)) {
                    context.startActivity(intent)
                }
            }
        }
    }

    fun closeActivity() {
        finishAndRemoveTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        var info = ""
        val title: String
        if (intent != null) {
            // EXTRA_INFO is read into title and EXTRA_TITLE into info, and each is used in the
            // other's place below. The dialog heading is therefore EXTRA_TITLE and its body
            // EXTRA_INFO, and a missing extra gives an empty string.
            title = intent.getStringExtra(EXTRA_INFO) ?: ""
            info = intent.getStringExtra(EXTRA_TITLE) ?: ""
        } else {
            title = ""
        }
        val builder = MaterialDialog.Builder(this)
        builder.title(info)
        builder.content(title)
        // Cancelling and pressing OK both end the task, so the activity never stays open behind a
        // closed dialog.
        builder.cancelListener { _ -> finishAndRemoveTask() }
        builder.positiveText(R.string.ok)
        builder.onPositive { dialog, _ ->
            dialog.dismiss()
            closeActivity()
        }
        val dialog = builder.build()
        StringUtils2.setupDialog(dialog, 5, true)
        dialog.show()
    }
}

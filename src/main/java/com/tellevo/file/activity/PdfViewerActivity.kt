/*
 * Displays a PDF, taken either from a file path in the EXTRA_PATH extra or from the intent's data
 * Uri, and shows the file name as the action bar title. The path is tried first; the Uri is read
 * only when the extra is null or empty. If neither is present, nothing is loaded. On non-legacy
 * versions the system UI is toggled once, shortly after creation, and again on every tap on the
 * PDF view.
 */
package com.tellevo.file.activity

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import cn.talbetor.common.VersionUtils
import cn.talbetor.common.FileUtil
import com.tellevo.base.BaseActivity
import app.ui.binding.PdfViewerBinding
import ui.SystemUiHelper
import java.io.File

class PdfViewerActivity : BaseActivity() {

    var filePath: String? = null
    var dataUri: Uri? = null
    var fileName: String? = null
    var supportBar: ActionBar? = null
    var titleHidden = false
    lateinit var binding: PdfViewerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PdfViewerBinding.inflate(layoutInflater, null, false)
        setContentView(binding.rootLayout)

        supportBar = supportActionBar
        supportBar?.setDisplayHomeAsUpEnabled(true)
        if (titleHidden) {
            supportBar?.setBackgroundDrawable(ColorDrawable(0xFFFFFF))
            supportBar?.setDisplayShowTitleEnabled(false)
            supportBar?.setDisplayShowTitleEnabled(true)
            supportBar?.setDisplayShowTitleEnabled(false)
        }

        if (VersionUtils.isLegacy() == false) {
            // Handler() uses the looper of the current thread, which is the main thread in
            // onCreate, so the toggle runs there 900 ms later, after the layout has been set.
            Handler().postDelayed(Runnable { SystemUiHelper.toggleSystemUi(this, binding.rootLayout) }, 900)
        }

        binding.pdfView.visibility = View.VISIBLE

        filePath = intent.getStringExtra(EXTRA_PATH)
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty extra both
        // fall through to the data Uri.
        if (!TextUtils.isEmpty(filePath)) {
            val file = File(filePath)
            fileName = file.name
            val item = binding.pdfView.fromFile(file)
            // The error listener is cleared before load; pages swipe horizontally, spaced and
            // each fitted to the view.
            item.onError(null).swipeHorizontal(true).autoSpacing(true).fitEachPage(true)
            item.load()
            setTitles(fileName, null)
        } else {
            dataUri = intent?.data
            if (dataUri != null) {
                // The file system path is resolved only to get a readable name; the document
                // itself is always loaded from the Uri.
                val dataUriPath = FileUtil.getPathFromUri(this, dataUri)
                if (!TextUtils.isEmpty(dataUriPath)) {
                    try {
                        fileName = File(dataUriPath).name
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // If no name could be taken from a resolved path, the raw Uri path is used as the
                // title instead.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = dataUri!!.path
                }
                val item = binding.pdfView.fromUri(dataUri)
                item.onError(null).swipeHorizontal(true).autoSpacing(true).fitEachPage(true)
                item.load()
                setTitles(fileName, null)
            }
        }

        binding.pdfView.setOnClickListener { view -> onRetryClick(this, view) }
    }

    /**
     * A null argument leaves that title or subtitle unchanged. Nothing is set when there is no
     * action bar or when titles are hidden.
     */
    private fun setTitles(title: String?, subTitle: String?) {
        if (supportBar == null || titleHidden) {
            return
        }
        if (title != null) {
            supportBar?.title = title
        }
        if (subTitle != null) {
            supportBar?.subtitle = subTitle
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val TAG = "PdfViewerActivity"
        const val EXTRA_PATH = "path"

        private fun onRetryClick(activity: PdfViewerActivity, v: View) {
            // On legacy versions a tap does nothing.
            if (VersionUtils.isLegacy() == false) {
                SystemUiHelper.toggleSystemUi(activity, activity.binding.rootLayout)
                return
            }
        }
    }
}

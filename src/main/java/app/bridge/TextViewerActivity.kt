/*
 * Shows text in an editor view, taken from a string passed as the "text" extra or, failing that,
 * from the file behind the intent's data URI. onCreate makes the toolbar the support action bar,
 * resolves the URI to a path through FileUtil, and records the file's name, path and size. It
 * reads the file only when the size falls within MAX_FILE_SIZE. readFileText decodes the whole
 * file with the charset field, and showText puts the result in the editor with the cursor at the
 * start. Read and decode failures are printed and reported through CrashHandler rather than
 * thrown.
 */
package app.bridge

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import app.ui.binding.TxtEditorBinding
import cn.talbetor.common.FileUtil
import com.tellevo.base.BaseActivity
import com.tellevo.file.CrashHandler
import java.io.File
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.Paths
import app.ui2.ColorPickerDialogFragment

class TextViewerActivity : BaseActivity(), ColorPickerDialogFragment.OnColorChangedListener {

    private var file: File? = null
    private lateinit var binding: TxtEditorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TxtEditorBinding.inflate(layoutInflater, null, false)
        setContentView(binding.rootView)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setBackgroundDrawable(ColorDrawable(0x66FFFFFF))
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowTitleEnabled(true)
        }
        binding.toolbar.elevation = 0f
        setSupportActionBar(binding.toolbar)
        // drawerToggleDelegate may be null; when present, its theme up indicator becomes the
        // toolbar's navigation icon, which onOptionsItemSelected handles as home.
        drawerToggleDelegate?.let { drawerToggleDelegate ->
            binding.toolbar.navigationIcon = drawerToggleDelegate.themeUpIndicator
        }
        intent?.let {
            uri = it.data
            val text = it.getStringExtra("text")
            // A non-empty text extra wins: it is shown and onCreate returns before the URI is
            // read, though uri has already been stored.
            if (!TextUtils.isEmpty(text)) {
                showText(text)
                return
            }
            if (uri != null) {
                val path = FileUtil.getPathFromUri(this, uri!!)
                // File(null) throws a NullPointerException when FileUtil yields no path; it is
                // caught and file stays null, so fileSize stays -1 and nothing is read.
                try {
                    file = File(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashHandler.reportToCrashlytics(e)
                }
                if (file != null && file!!.exists()) {
                    // Through the activity title: onPostCreate puts the activity title on the
                    // action bar's toolbar, over a title set on the toolbar itself.
                    title = file!!.name
                    binding.toolbar.subtitle = file!!.absolutePath
                    fileSize = file!!.length() //文件不存在时返回 0L
                }
                // Accepts 0 through MAX_FILE_SIZE bytes inclusive: 1048576 is read, 1048577 is
                // not, and the -1 default skips unresolved files.
                if (0 <= fileSize && fileSize < MAX_FILE_SIZE + 1) {
                    try {
                        showText(readFileText(path!!, charset))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CrashHandler.reportToCrashlytics(e)
                    }
                }
            }
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity but still falls through to super, so the return value is
        // whatever the base class decides.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onColorChanged(color: Int) {

    }

    private var uri: Uri? = null
    /**
     * This is the only charset passed to readFileText here, and nothing in this activity changes
     * it.
     */
    private var charset = "UTF-8"
    /**
     * -1 means no existing file was found; onCreate overwrites it with the file length.
     */
    private var fileSize = -1L

    /**
     * 同步读取文本文件内容
     *
     * @param strFilePath      文件路径
     * @param charsetStr 字符编码
     * @return 字符串
     */
    fun readFileText(strFilePath: String, charsetStr: String): String? {
        val bytes = Files.readAllBytes(Paths.get(strFilePath)) //Throws: IOException – if an I/O error occurs reading from the file or a malformed or unmappable byte sequence is read
        // Charset.forName throws for unknown or illegal names; that and any read error propagate
        // to the catch in onCreate.
        val charset = Charset.forName(charsetStr)
        // This String constructor replaces malformed or unmappable bytes with the charset's
        // replacement string instead of throwing, so a binary file still yields text.
        return String(bytes, charset)
    }

    private fun showText(txt: String?) {
        binding.textEditor.setText(txt)
        // Making the editor focusable in both modes lets requestFocus succeed; setSelection(0)
        // then puts the cursor at the start of the loaded text.
        binding.textEditor.setFocusable(true)
        binding.textEditor.setFocusableInTouchMode(true)
        binding.textEditor.requestFocus()
        binding.textEditor.findFocus()
        binding.textEditor.setSelection(0)
    }

    companion object {
        /**
         * 1024 * 1024 = 1048576 bytes, the inclusive upper bound for files read in onCreate.
         */
        const val MAX_FILE_SIZE = 1024 * 1024L
    }
}

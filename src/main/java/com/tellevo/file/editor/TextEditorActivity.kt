/*
 * Edits a text document in a sora CodeEditor. The text comes either from a string extra or from a
 * URI that is resolved to a file path on an RxJava IO thread, read with a charset detected once
 * from the file's head, and handed to the editor from a background thread. Each load records
 * savedFingerprint, a SHA of the text plus its length. Each callback of contentListener runs
 * checkContentChanged, which re-hashes the text off the main thread and sets modified, and
 * modified drives the options menu, back handling and the save prompt. saveFile writes the text
 * back through one of three branches chosen in order from the URI: a content stream, a
 * storage-document copy after a permission check, or a direct file write. Language and colour
 * scheme picks are stored per file extension in preferences, restored by resolveUriToFile and
 * applied by onFilePathResolved.
 */
package com.tellevo.file.editor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.ActionBar

import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import cn.talbetor.common.HashUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.VersionUtils

import com.tellevo.base.BaseActivity
import com.tellevo.file.R
import com.tellevo.file.activity.TextViewer
import com.tellevo.file.CrashHandler
import com.tellevo.file.StatusBarHelper
import com.tellevo.file.vFISHv
import com.tellevo.file.file.FileType

import app.ui.binding.TextEditorBinding
import app.garvarex.DocumentViewModel
import app.copy.FileUtil2

import io.github.rosemoe.sora.widget.CodeEditor
import io.github.rosemoe.sora.widget.SymbolInputView
import io.github.rosemoe.sora.interfaces.EditorEventListener
import io.github.rosemoe.sora.interfaces.setEventListener
import io.github.rosemoe.sora.lang.EmptyLanguage
import io.github.rosemoe.sora.langs.css3.CSS3Language
import io.github.rosemoe.sora.langs.desc.CDescription
import io.github.rosemoe.sora.langs.desc.CppDescription
import io.github.rosemoe.sora.langs.desc.JavaScriptDescription
import io.github.rosemoe.sora.langs.html.HTMLLanguage
import io.github.rosemoe.sora.langs.java.JavaLanguage
import io.github.rosemoe.sora.langs.python.PythonLanguage
import io.github.rosemoe.sora.langs.universal.UniversalLanguage
import io.github.rosemoe.sora.langs.xml.XMLLanguage
import io.github.rosemoe.sora.text.Content
import io.github.rosemoe.sora.text.Cursor
import io.github.rosemoe.sora.widget.EditorSearcher
import io.github.rosemoe.sora.widget.SelectionMovement
import io.github.rosemoe.sora.widget.component.Magnifier
import io.github.rosemoe.sora.widget.schemes.EditorColorScheme
import io.github.rosemoe.sora.widget.schemes.HTMLScheme
import io.github.rosemoe.sora.widget.schemes.SchemeDarcula
import io.github.rosemoe.sora.widget.schemes.SchemeEclipse
import io.github.rosemoe.sora.widget.schemes.SchemeGitHub
import io.github.rosemoe.sora.widget.schemes.SchemeNotepadXX
import io.github.rosemoe.sora.widget.schemes.SchemeVS2019

import java.io.ByteArrayInputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Paths

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.io.IOUtils

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * An editor for viewing and editing text
 */
class TextEditorActivity : BaseActivity() {
    /**
     * Assigned in onCreate before loadIntent runs, so every method here that touches the views
     * depends on onCreate having run first.
     */
    lateinit var binding: TextEditorBinding

    /**
     * Local file backing the current URI, set by onFilePathResolved and again after a successful
     * content save. It stays null for documents opened from a string extra, which sends saveFile
     * to its "can not save file" toast and leaves the encoding reload with nothing to read.
     */
    var file: File? = null
    /**
     * Baseline for change detection, as returned by computeFingerprint for the last loaded or
     * saved text. While it is null, checkContentChanged treats any non-empty text as modified.
     */
    var savedFingerprint: String? = null
    /**
     * Set after the first detection in onFilePathResolved, so a later reload uses the charset
     * chosen from the encoding menu instead of detecting again.
     */
    var charsetDetected = false

    /**
     * Written on the main thread by checkContentChanged and on the IO thread by saveFile after a
     * save. It hides the encoding item, enables Save, and makes back or home show the save prompt.
     */
    var modified: Boolean = false
    /**
     * Incremented by each checkContentChanged call. Only the background result that still matches
     * the latest value may write modified, so a slow older comparison cannot overwrite a newer
     * one.
     */
    private var contentCheckSeq = 0
    /**
     * Extension of the resolved file, filled in by resolveUriToFile. It forms the preference keys
     * "codeLang_" and "codeColor_", and is used only when it has at most five characters.
     */
    private var extension: String? = null

    /**
     * URI of file
     */
    var uri: Uri? = null

    /**
     * Holds the action bar that existed before onCreate installs the toolbar with
     * setSupportActionBar.
     */
    var supportBar: ActionBar? = null
    /**
     * Charset name used to read the file and to write it back. It starts as UTF-8 and is replaced
     * by detection or by the encoding menu. Some save paths fall back to UTF-8 when the name is
     * unsupported.
     */
    var charset: String = "UTF-8"
    /**
     * Language index restored from preferences for this extension; -1 means none was stored, and
     * onFilePathResolved then picks a language from the file type.
     */
    var savedLanguageIndex = -1
    /**
     * Colour scheme index restored from preferences; -1 leaves the current scheme unchanged.
     */
    var savedColorSchemeIndex = -1

    /**
     * Every callback, including a cursor or selection move, calls checkContentChanged, so each one
     * re-hashes the whole text. The listener is attached in loadStringInBackground after setText,
     * or early in loadIntent for a new empty document with no URI.
     */
    val contentListener: EditorEventListener = object : EditorEventListener {

        override fun afterDelete(
            editor: CodeEditor,
            content: CharSequence,
            startLine: Int,
            startColumn: Int,
            endLine: Int,
            endColumn: Int,
            deletedContent: CharSequence
        ) {
            checkContentChanged()
        }

        override fun beforeReplace(editor: CodeEditor, content: CharSequence) {
            checkContentChanged()
        }

        override fun onNewTextSet(editor: CodeEditor) {
            checkContentChanged()
        }

        override fun onSelectionChanged(editor: CodeEditor, cursor: Cursor) {
            checkContentChanged()
        }

        // Reports failure to the editor by returning false, after running the same change check as
        // the other callbacks.
        override fun onFormatFail(editor: CodeEditor, cause: Throwable?): Boolean {
            checkContentChanged()
            return false
        }

        override fun afterInsert(
            editor: CodeEditor,
            content: CharSequence,
            startLine: Int,
            startColumn: Int,
            endLine: Int,
            endColumn: Int,
            insertedContent: CharSequence
        ) {
            checkContentChanged()
        }

        override fun onFormatSucceed(editor: CodeEditor) {
            checkContentChanged()
        }

        // Returns false after the change check; this listener performs no formatting of its own.
        override fun onRequestFormat(editor: CodeEditor): Boolean {
            checkContentChanged()
            return false
        }
    }

    /**
     * Resets per-file state, then loads from exactly one source: a non-empty "text" extra wins and
     * returns early, otherwise the intent data URI is resolved in the background. For example,
     * openNewEditor sends new=true with text "", so only the baseline and the listener are set and
     * nothing is loaded.
     */
    @SuppressLint("AutoDispose")
    private fun loadIntent(itt: Intent) {
        extension = null
        savedLanguageIndex = -1
        savedColorSchemeIndex = -1
        // Stored first because isExternalStorageUri, resolveUriToFile and the save paths all read
        // the field rather than the intent.
        uri = itt.data

        val text = itt.getStringExtra("text")
        val isNew = itt.getBooleanExtra(EXTRA_NEW, false)
        if (isNew) {
            // The fingerprint of the empty string becomes the baseline, so a new empty document
            // starts unmodified and is not prompted on exit.
            savedFingerprint = computeFingerprint("")
            binding.toolbar.title = ""
            if (TextUtils.isEmpty(text) && uri == null) {
                // Only an empty new document with no URI needs the listener now; every other load
                // attaches it in loadStringInBackground once text is set.
                binding.codeEditor.setEventListener(contentListener)
            }
        }

        if (!TextUtils.isEmpty(text)) {
            loadText(text)
            return
        }

        if (uri != null) {
            // The storage-document path is resolved on the main thread and handed through to
            // onFilePathResolved, which shows it as the toolbar subtitle.
            val isExternalStorage = isExternalStorageUri()
            var externalPath: String? = null
            if (isExternalStorage) {
                externalPath = DocumentViewModel.resolvePath(this, uri!!)
            }

            // Dismissed by onFilePathResolved on success, or by the error callback below.
            showProgress("... $uri", true)

            // resolveUriToFile runs on an IO thread and onFilePathResolved on the main thread; an
            // exception anywhere in the mapping only dismisses the progress and logs.
            Observable.just(uri!!).map { it ->
                resolveUriToFile(this, it)
            }.subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe({ it ->
                onFilePathResolved(this, isExternalStorage, externalPath, it)
            }, { e ->
                dismissProgress()
                e.printStackTrace()
            })

            // Runs right after subscribing, so the warning can appear while the file is still
            // being resolved in the background.
            showStorageAuthorizationWarning()
        }
    }

    /**
     * Load a String into editor on a background thread
     *
     * @param newStr New content string
     */
    private fun loadText(newStr: String?) {
        // Dismissed inside loadStringInBackground's UI-thread block, whichever branch it takes.
        showProgress("...", true)
        // A plain thread, not an Rx scheduler, because loadStringInBackground posts its own result
        // with runOnUiThread.
        Thread(Runnable { loadStringInBackground(this, newStr) }).start()
    }

    /**
     * Pairs the hash with the text length; for example "abc" gives its SHA followed by "_3". Null
     * input returns null, which checkContentChanged treats as having no baseline.
     */
    fun computeFingerprint(str: String?): String? {
        if (str != null) {
            return HashUtil.sha(str) + "_" + str.length
        } else {
            return null
        }
    }

    fun isContentUri(): Boolean {
        // The scheme comparison ignores case, so "CONTENT" also matches.
        return uri != null && "content".equals(uri?.scheme, true)
    }

    fun isExternalStorageUri(): Boolean {
        return isExternalStorage(uri)
    }

    /**
     * Reads a text file with the given charset, falling back to a cached copy of the URI
     */
    fun readTextFile(path: String, charset: String): String? {
        // Reads the whole file into memory in one call. On any failure with a URI present, the URI
        // is copied to a cache file and read from there. Exceptions from that fallback propagate
        // to the caller, and null is returned only when there is no URI.
        try {
            val bs = Files.readAllBytes(Paths.get(path))
            return String(bs, Charset.forName(charset))
        } catch (e: Exception) {
            e.printStackTrace()
            val u = uri
            if (u != null) {
                val cachePath = FileUtil.saveUriToCacheFile(this, u)
                return readCachedTextFile(cachePath, charset)
            }
            return null
        }
    }

    /**
     * Has no error handling of its own; any read or decode exception goes to readTextFile's
     * caller.
     */
    fun readCachedTextFile(path: String, charset: String): String {
        val bs = Files.readAllBytes(Paths.get(path))
        return String(bs, Charset.forName(charset))
    }

    // Search & Replace
    fun gotoLast(v: View?) {
        // Any Throwable from the searcher is printed and swallowed, so pressing a search button
        // never closes the activity; the same holds for the three methods below.
        try {
            binding.codeEditor.getSearcher().gotoPrevious()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun gotoNext(v: View?) {
        try {
            binding.codeEditor.getSearcher().gotoNext()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the current match with the replace field's text; replaceAll below does the same for
     * every match.
     */
    fun replace(v: View?) {
        try {
            binding.codeEditor.getSearcher()
                .replaceThis(binding.replaceEditor.getText().toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun replaceAll(v: View?) {
        try {
            binding.codeEditor.getSearcher()
                .replaceAll(binding.replaceEditor.getText().toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the editor language
     *
     * @param index         ID of the language
     * @param storePrefeace Whether to store setting to preferences
     */
    fun setEditorLanguage(index: Int, storePrefeace: Boolean = false) {
        // Indices follow the order of the showLanguagePicker list, 0 for C through 7 for Xml.
        // Index 8 ("Text") and any other value fall to EmptyLanguage.
        when (index) {
            0 -> binding.codeEditor.setEditorLanguage(UniversalLanguage(CDescription()))
            1 -> binding.codeEditor.setEditorLanguage(UniversalLanguage(CppDescription()))
            2 -> binding.codeEditor.setEditorLanguage(JavaLanguage())
            3 -> binding.codeEditor.setEditorLanguage(UniversalLanguage(JavaScriptDescription()))
            4 -> {
                binding.codeEditor.setEditorLanguage(HTMLLanguage())
                // HTML also sets HTMLScheme(), the same scheme as colour index 6 ("HTML").
                binding.codeEditor.setColorScheme(HTMLScheme())
            }

            5 -> binding.codeEditor.setEditorLanguage(PythonLanguage())
            6 -> binding.codeEditor.setEditorLanguage(CSS3Language())
            7 -> {
                val xmlLanguage = XMLLanguage()
                xmlLanguage.setHighlightTags(true)
                binding.codeEditor.setEditorLanguage(xmlLanguage)
            }

            else -> binding.codeEditor.setEditorLanguage(EmptyLanguage())
        }
        // Persists only picks from the dialog (storePrefeace true) for a known extension of at
        // most five characters and an index from 0 to 8. For example, extension "kt" with index 2
        // stores "codeLang_kt" = 2, which resolveUriToFile reads back on the next open.
        if (storePrefeace
            && extension != null
            && extension!!.length <= 5
            && index >= 0 && index < 9
        ) {
            // Written on Dispatchers.IO in a new scope that is not tied to the activity, so the
            // write can finish after the activity closes.
            CoroutineScope(Dispatchers.IO).launch {
                PrefsUtil.putInt(
                    this@TextEditorActivity,
                    "codeLang_" + extension,
                    index
                )
            }
        }
    }

    /**
     * Switches color scheme
     *
     * @param index         ID of color scheme
     * @param storePrefeace Whether to store setting to preferences
     */
    fun switchColorScheme(index: Int, storePrefeace: Boolean = false) {
        // Indices follow the showColorSchemePicker list, 0 Default through 6 HTML. Any other index
        // leaves the scheme unchanged but still reaches rerunAnalysis.
        when (index) {
            0 -> binding.codeEditor.setColorScheme(EditorColorScheme())
            1 -> binding.codeEditor.setColorScheme(SchemeGitHub())
            2 -> binding.codeEditor.setColorScheme(SchemeEclipse())
            3 -> binding.codeEditor.setColorScheme(SchemeDarcula())
            4 -> binding.codeEditor.setColorScheme(SchemeVS2019())
            5 -> binding.codeEditor.setColorScheme(SchemeNotepadXX())
            6 -> binding.codeEditor.setColorScheme(HTMLScheme())
        }
        // Same persistence rule as setEditorLanguage, but the upper bound is 7 to match the seven
        // schemes, and the key prefix is "codeColor_".
        if (storePrefeace
            && extension != null
            && extension!!.length <= 5
            && index >= 0 && index < 7
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                PrefsUtil.putInt(
                    this@TextEditorActivity,
                    "codeColor_" + extension,
                    index
                )
            }
        }

        // Asks the editor to analyse the text again after the scheme change.
        binding.codeEditor.rerunAnalysis()
    }

    /**
     * Show a save confirm dialog before exiting
     */
    fun showSaveConfirmDialog() {
        val message = getString(R.string.save) + " " + uri?.path + " ?"
        val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.RoundShapeTheme)
        builder.setTitle(title)
        builder.setIcon(R.drawable.ic_save_black_24px)
        builder.setMessage(message)

        // Save passes finishActivity = true, so saveFile closes the activity after writing and
        // dismisses this dialog from its result callback.
        val save = DialogInterface.OnClickListener { dialog, which ->
            saveFile(dialog, true)
        }

        // Discard closes the activity without writing; edits are lost.
        val finish = DialogInterface.OnClickListener { dialog1, which ->
            finish()
            dialog1.dismiss()
        }

        val cancel = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }

        // The three buttons map to save-and-close, discard-and-close, and cancel, which only
        // closes the dialog.
        builder.setPositiveButton(R.string.save, save)
        builder.setNeutralButton(R.string.discard, finish)
        builder.setNegativeButton(R.string.cancel, cancel)

        builder.show()
    }

    /**
     * Show language picker dialog
     */
    fun showLanguagePicker() {
        // The position tapped is passed straight to setEditorLanguage with storing on, so this
        // array's order must match that method's when branches. The -1 preselects no item.
        AlertDialog.Builder(this)
            .setTitle(R.string.switch_language)
            .setSingleChoiceItems(
                arrayOf(
                    "C", "C++", "Java", "JavaScript", "HTML", "Python", "CSS3", "Xml", "Text"
                ), -1
            ) { dialog, which ->
                setEditorLanguage(which, true)
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Show color scheme picker dialog
     */
    fun showColorSchemePicker() {
        // Order must match switchColorScheme's indices, since the tapped position is used
        // directly.
        val schemes = arrayOf(
            "Default", "GitHub", "Eclipse", "Darcula", "VS2019", "NotepadXX", "HTML"
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.switch_color_scheme)
            .setSingleChoiceItems(schemes, -1) { dialog, which ->
                switchColorScheme(which, true)
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Check whether modified
     */
    fun checkContentChanged() {
        // Text and baseline are read on the main thread before the coroutine starts, so the
        // background comparison uses one consistent snapshot. Hashing the whole text runs on
        // Dispatchers.IO.
        val p = binding.codeEditor.getText()?.toString()
        val baseline = savedFingerprint
        val seq = ++contentCheckSeq
        CoroutineScope(Dispatchers.IO).launch {
            // Without a baseline, any non-empty text counts as a change; with one, a change means
            // the fingerprints differ, so typing a character and deleting it again ends
            // unmodified.
            val changed = if (baseline == null) {
                p != null && p.length > 0
            } else {
                val fp = computeFingerprint(p)
                baseline != fp
            }
            withContext(Dispatchers.Main) {
                // A stale result, whose seq is no longer the latest, is dropped, but the menu is
                // still refreshed below.
                if (seq == contentCheckSeq) {
                    modified = changed
                }
                // Makes onPrepareOptionsMenu run again, so the Save, encoding, undo and redo items
                // follow the new state.
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * Check and request storage access for files under Android/data and Android/obb
     */
    fun ensureStoragePermission(reqPermission: Boolean = false): Boolean {
        // Returns false only for a storage-document URI under Android/data or Android/obb on a
        // system where VersionUtils.isAndroid11 is false, and only when there is no persisted
        // access to that tree. Every other case, including a non-document URI, returns true.
        val isExternal = isExternalStorageUri()
        val path = if (isExternal) {
            DocumentViewModel.resolvePath(this, uri!!)
        } else {
            null
        }
        if (isExternal) {
            val context = vFISHv.getInstance()
            if (FileUtil2.isAndroidDataChild(path, context)) {
                if (!VersionUtils.isAndroid11()) {
                    if (!DocumentViewModel.hasPersistedAccess(this, "primary:Android/data")) {
                        // With reqPermission true, the system tree picker is opened, and
                        // onActivityResult handles its result under REQUEST_CODE_DATA.
                        if (reqPermission) {
                            DocumentViewModel.requestDocumentTree(
                                this,
                                REQUEST_CODE_DATA,
                                "primary:Android/data"
                            )
                        }
                        return false
                    }
                    return true
                }
                // When isAndroid11 is true, the file's own URI permission is persisted instead,
                // and the method falls through to return true.
                uri?.let {
                    DocumentViewModel.persistUriPermission(
                        this, it
                    )
                }
            } else if (FileUtil2.isAndroidObbChild(path, context)) {
                // Mirrors the data branch: when isAndroid11 is true, persist the URI; otherwise
                // check for persisted tree access to Android/obb and optionally request it.
                if (VersionUtils.isAndroid11()) {
                    uri?.let {
                        DocumentViewModel.persistUriPermission(
                            this, it
                        )
                    }
                } else {
                    if (!DocumentViewModel.hasPersistedAccess(this, "primary:Android/obb")) {
                        if (reqPermission) {
                            DocumentViewModel.requestDocumentTree(
                                this,
                                REQUEST_CODE_OBB,
                                "primary:Android/obb"
                            )
                        }
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Show a warning when storage access to the file's directory is missing
     */
    fun showStorageAuthorizationWarning() {
        // Checks without prompting first; only OK calls ensureStoragePermission(true), which opens
        // the tree picker.
        if (!ensureStoragePermission(false)) {
            val rationaleOk =
                DialogInterface.OnClickListener { dialog, which -> ensureStoragePermission(true) }
            val dialog = androidx.appcompat.app.AlertDialog.Builder(this, R.style.RoundShapeTheme)
            dialog.setTitle(R.string.warning)
            dialog.setIcon(R.drawable.ic_help_black_24dp)
            dialog.setMessage("Storage Authorization required")
            dialog.setPositiveButton(R.string.ok, rationaleOk)
            // Cancel only warns; the file stays open, but saveFile keeps stopping at its
            // permission check.
            dialog.setNegativeButton(R.string.cancel) { dialogInterface, which ->
                Toast.makeText(
                    this@TextEditorActivity, "can not save file", Toast.LENGTH_LONG
                ).show()
                dialogInterface.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Hands the same URI to TextViewer and closes the editor. With no URI, nothing is started and
     * the editor stays open.
     */
    fun openInTextViewer() {
        val viewer = Intent(this, TextViewer::class.java)
        viewer.putExtra("fromEditor", true)
        uri?.let { itt ->
            viewer.setData(itt)
            startActivity(viewer)
            this@TextEditorActivity.finish()
        }
    }

    /**
     * Handle save file
     *
     * @param dialog         dialog of this operation
     * @param finishActivity Whether to close activity after save
     */
    @SuppressLint("AutoDispose")
    fun saveFile(dialog: DialogInterface?, finishActivity: Boolean) {
        // Branches are tried in order: a content URI, then a storage-document URI, then the local
        // file. Each branch returns before the next one.
        if ("content" == uri?.scheme) {
            showProgress(resources.getString(R.string.save), true)
            // The map runs on an IO thread, reads the editor text and writes it through the
            // content resolver with the chosen charset, or UTF-8 if that name is unsupported. A
            // null stream yields false instead of an exception.
            Observable.just(file!!).map { f ->
                val string = binding.codeEditor.getText().toString()
                val stream = contentResolver.openOutputStream(uri!!)
                val saved = if (stream != null) {
                    stream.use {
                        val encoding =
                            if (Charset.isSupported(charset)) Charset.forName(
                                charset
                            ) else StandardCharsets.UTF_8
                        IOUtils.write(string, it, encoding)
                    }
                    true
                } else {
                    false
                }
                // After a write, file is re-resolved from the URI. The baseline and modified are
                // updated only when the activity stays open, since a closing activity has no
                // further use for them.
                if (saved) {
                    file = File(FileUtil2.getPathFromUri(this@TextEditorActivity, uri))
                    if (!finishActivity) {
                        savedFingerprint = computeFingerprint(string)
                        modified = false
                    }
                }
                saved
            }.subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ b: Boolean ->
                    dismissProgress()
                    dialog?.dismiss()
                    // Finishing happens whether or not the write succeeded. When the activity
                    // stays open, updateTitle runs only on success.
                    if (finishActivity) {
                        finish()
                    } else if (b) {
                        updateTitle(this@TextEditorActivity)
                    }
                }, { throwable: Throwable ->
                    dismissProgress()
                    Toast.makeText(
                        this@TextEditorActivity,
                        "can not save file " + throwable.message,
                        Toast.LENGTH_LONG
                    ).show()
                    throwable.printStackTrace()
                })
            return
        }

        // Storage-document save: without access, the warning dialog is shown and nothing is
        // written.
        if (isExternalStorageUri()) {
            if (!ensureStoragePermission(false)) {
                showStorageAuthorizationWarning()
                return
            }
            val u = uri
            // Needs both a URI and a resolved file. The text is written to the file with
            // FileUtil.writeText, then the file is copied to the URI.
            if (u != null && file != null) {
                showProgress(resources.getString(R.string.save), true)
                Observable.just(file!!).map { f ->
                    val string = binding.codeEditor.getText().toString()
                    FileUtil.writeText(string, f, charset)
                    val app = vFISHv.getInstance()
                    val current = file
                    if (current != null && current.length() == 0L) {
                        Log.i(TAG, "0 content !")
                    }
                    val copiedLen = DocumentViewModel.copyPathToUri(app, f.absolutePath, uri!!) { l, l1 ->
                        Log.i(TAG, "copyPath2Uri: $l $l1")
                    }
                    Log.i(TAG, "copiedLen: $copiedLen")
                    // A non-negative copied length counts as success; the zero-length check above
                    // only logs.
                    val saved = copiedLen >= 0L
                    if (!finishActivity && saved) {
                        savedFingerprint = computeFingerprint(string)
                        modified = false
                    }
                    saved
                }.subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ b: Boolean ->
                        dismissProgress()
                        dialog?.dismiss()
                        if (!b) {
                            Toast.makeText(this@TextEditorActivity, "can not save " + uri, Toast.LENGTH_LONG).show()
                        }
                        if (finishActivity) {
                            finish()
                        } else if (b) {
                            updateTitle(this@TextEditorActivity)
                        }
                    }, { ex: Throwable ->
                        dismissProgress()
                        dialog?.dismiss()
                        Toast.makeText(this@TextEditorActivity, "can not save " + uri, Toast.LENGTH_LONG).show()
                        ex.printStackTrace()
                    })
                return
            }
            // With a URI but no file, only the URI is shown in a toast and nothing is saved.
            if (u != null) {
                Toast.makeText(this, u.toString(), Toast.LENGTH_SHORT).show()
            }
            return
        }

        // Plain file save; documents loaded from a string extra reach this toast because they have
        // no file.
        if (file == null) {
            Toast.makeText(this, "can not save file", Toast.LENGTH_LONG).show()
            return
        }
        showProgress(resources.getString(R.string.save), true)
        Observable.just(file!!).map { f ->
            val p = binding.codeEditor.getText().toString()
            // The UTF-8 fallback applies only to the stream write below; FileUtil.writeText
            // receives the raw charset name.
            var encoding = StandardCharsets.UTF_8
            if (Charset.isSupported(charset)) {
                encoding = Charset.forName(charset)
            }
            // When the direct write reports failure and a URI exists, the text is written through
            // the content resolver in "rwt" mode, which truncates the old content first.
            if (!FileUtil.writeText(p, f, charset)) {
                val u = uri
                if (u != null) {
                    contentResolver.openOutputStream(u, "rwt").use { out ->
                        IOUtils.write(
                            p,
                            out,
                            encoding
                        )
                    }
                }
            }
            if (!finishActivity) {
                savedFingerprint = computeFingerprint(p)
                modified = false
            }
            // Always emits true; failures reach the user only as exceptions passed to the error
            // callback.
            true
        }.subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ b: Boolean ->
                dismissProgress()
                dialog?.dismiss()
                if (finishActivity) {
                    finish()
                } else if (b) {
                    updateTitle(this@TextEditorActivity)
                }
            }, { throwable: Throwable ->
                dismissProgress()
                Toast.makeText(
                    this@TextEditorActivity,
                    "can not save file " + throwable.message,
                    Toast.LENGTH_LONG
                ).show()
                throwable.printStackTrace()
            })
    }

    /**
     * Activity result process for SAF
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // Only the two tree-picker request codes are handled, and only a non-OK result shows a
        // toast. super is always called so other request codes are still delivered.
        when (requestCode) {
            REQUEST_CODE_DATA,
            REQUEST_CODE_OBB -> {
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "can not save file", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData)
    }

    /**
     * Handle back key press
     */
    override fun onBackPressed() {
        // Back first closes an open search panel and stops its search, then asks about unsaved
        // changes, and only then leaves the activity. Home in onOptionsItemSelected follows the
        // same order.
        if (binding.searchPanel.visibility != View.GONE) {
            binding.searchPanel.visibility = View.GONE
            val searcher = binding.codeEditor.getSearcher()
            searcher?.stopSearch()
        } else if (modified) {
            showSaveConfirmDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only logs the new orientation; no layout or editor state changes here.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                Log.i(
                    "TextEditorActivity", "onConfigurationChanged: PORTRAIT"
                )
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                Log.i(
                    "TextEditorActivity",
                    "onConfigurationChanged: LANDSCAPE"
                )
            }

            else -> {
                Log.i(
                    "TextEditorActivity",
                    "onConfigurationChanged:" + newConfig.orientation
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportBar = getSupportActionBar()

        // Configures the action bar that exists before the toolbar is installed at
        // setSupportActionBar below.
        supportBar?.let { e ->
            e.setDisplayHomeAsUpEnabled(true)
            e.setBackgroundDrawable(ColorDrawable(0x66FFFFFF))
            e.setDisplayShowTitleEnabled(false)
            e.setDisplayShowTitleEnabled(true)
        }

        // Must run before any binding access; every view used later comes from this binding.
        binding = TextEditorBinding.inflate(layoutInflater, null, false)
        setContentView(binding.rootView)

        // Draw behind the system bars and apply their insets manually
        if (fullscreen) {
            // With fitsSystemWindows off, the insets listeners below pad the app bar and set
            // margins on binding.ll themselves; each returns CONSUMED, so the insets stop there.
            binding.rootView.setFitsSystemWindows(false)
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { v, insets ->
                val bars = insets.getInsets(129)
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                WindowInsetsCompat.CONSUMED
            }
            binding.appBar.setBackgroundResource(R.color.primary)
            ViewCompat.setOnApplyWindowInsetsListener(binding.ll) { v, windowInsets ->
                val bars = windowInsets.getInsets(519)
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = bars.left
                params.bottomMargin = bars.bottom
                params.rightMargin = bars.right
                v.layoutParams = params
                WindowInsetsCompat.CONSUMED
            }
            StatusBarHelper.setLightStatusBar(this@TextEditorActivity.window, this@TextEditorActivity.window.decorView, false)
        }

        binding.toolbar.setTitle(R.string.text_editor)
        binding.toolbar.setElevation(0f)

        // Installing the toolbar makes it the support action bar that the options menu and home
        // button use.
        setSupportActionBar(binding.toolbar)
        drawerToggleDelegate?.let { e ->
            binding.toolbar.setNavigationIcon(e.getThemeUpIndicator())
        }

        // Starts with no highlighting; onFilePathResolved or a restored index replaces this after
        // the file is resolved.
        binding.codeEditor.setEditorLanguage(EmptyLanguage())
        // Typeface.createFromAsset throws if this font is missing from the assets, which would
        // stop onCreate.
        val font = Typeface.createFromAsset(this@TextEditorActivity.getAssets(), "JetBrainsMono-Regular.ttf")
        binding.codeEditor.setTypefaceText(font)
        binding.codeEditor.setLigatureEnabled(true)

        val symbolView = binding.symbolInput
        symbolView.bindEditor(binding.codeEditor)

        // The two arrays are paired by position: the first holds the labels shown, the second the
        // text inserted, so "->" inserts a tab and "{" inserts "{}".
        symbolView.addSymbols(
            arrayOf("->", "{", "}", "(", ")", ",", ".", ";", "\"", "?", "+", "-", "*", "/"),
            arrayOf("\t", "{}", "}", "(", ")", ",", ".", ";", "\"", "?", "+", "-", "*", "/"),
        )

        // Searches again on every change of the search field; clearing the field stops the search
        // instead of searching for an empty string.
        binding.searchEditor.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                binding.codeEditor.getSearcher().run { if (s.isEmpty()) stopSearch() else search(s.toString(), EditorSearcher.SearchOptions(false, false)) }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        binding.searchGotoLast.setOnClickListener {
            gotoLast(it)
        }

        binding.searchGotoNext.setOnClickListener {
            gotoNext(it)
        }

        binding.searchReplace.setOnClickListener {
            replace(it)
        }

        binding.searchReplaceAll.setOnClickListener {
            replaceAll(it)
        }

        // Runs last, because loadIntent needs the binding and the editor configured above.
        this.getIntent()?.let { intent ->
            loadIntent(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_text_editor, menu)

        return super.onCreateOptionsMenu(menu)
    }

    @SuppressLint("AutoDispose")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Home follows the same order as onBackPressed: close the search panel, then prompt if
        // modified, otherwise finish.
        if (itemId == android.R.id.home) {
            if (binding.searchPanel.visibility != View.GONE) {
                binding.searchPanel.visibility = View.GONE
                binding.codeEditor.getSearcher()?.stopSearch()
                return true
            }
            if (modified) {
                showSaveConfirmDialog()
                return true
            }
            finish()
        } else if (itemId == R.id.text_save) {
            // Saves without closing, so saveFile updates the baseline and title on success.
            saveFile(null, false)
        } else if (itemId == R.id.text_save_as) {
            // Only checks access, with no prompt and no write.
            ensureStoragePermission(false)
        } else if (itemId == R.id.text_encoding) {
            val model = androidx.appcompat.app.AlertDialog.Builder(this, R.style.RoundShapeTheme)
            model.setTitle(R.string.encoding)

            // Reached only while unmodified, since onPrepareOptionsMenu hides this item once
            // modified is true, so reloading cannot discard edits. The tapped position indexes the
            // same string array passed to setItems.
            val onClick = DialogInterface.OnClickListener { di, which ->
                val loadEncoding = resources.getStringArray(R.array.txt_viewer_encodings)[which]
                if (loadEncoding != charset) {
                    // The charset changes even when there is no file to reload, so a text-only
                    // document's next save uses it.
                    charset = loadEncoding
                    val f = file
                    if (f != null) {
                        // Re-reads the file on an IO thread with the new charset, then loadText
                        // replaces the editor content and resets the baseline.
                        Observable.just(f.absolutePath)
                            .map { readTextFile(it, charset)!! }
                            .subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe({ loadText(it) },
                                { e: Throwable -> e.printStackTrace() })
                    }
                }
            }

            model.setItems(R.array.txt_viewer_encodings, onClick)
            model.create().show()
        } else if (itemId == R.id.text_undo) {
            binding.codeEditor.undo()
        } else if (itemId == R.id.text_redo) {
            binding.codeEditor.redo()
        } else if (itemId == R.id.goto_end) {
            // Puts the cursor after the last character; for example, 10 lines whose last line has
            // 5 characters gives setSelection(9, 5).
            val editor = binding.codeEditor
            editor.setSelection(
                editor.getText().getLineCount() - 1,
                binding.codeEditor.getText()
                    .getColumnCount(binding.codeEditor.getText().getLineCount() - 1)
            )
        } else if (itemId == R.id.move_up) {
            binding.codeEditor.moveSelection(SelectionMovement.UP)
        } else if (itemId == R.id.move_down) {
            binding.codeEditor.moveSelection(SelectionMovement.DOWN)
        } else if (itemId == R.id.move_left) {
            binding.codeEditor.moveSelection(SelectionMovement.LEFT)
        } else if (itemId == R.id.move_right) {
            binding.codeEditor.moveSelection(SelectionMovement.RIGHT)
        } else if (itemId == R.id.search_panel_st) {
            // Opening the panel clears both fields and stops any earlier search, so the panel
            // starts empty.
            if (binding.searchPanel.visibility == View.GONE) {
                binding.replaceEditor.setText("")
                binding.searchEditor.setText("")
                binding.codeEditor.getSearcher()?.stopSearch()
                binding.searchPanel.visibility = View.VISIBLE
                item.isChecked = true
            } else {
                binding.searchPanel.visibility = View.GONE
                binding.codeEditor.getSearcher()?.stopSearch()
                item.isChecked = false
            }
        } else if (itemId == R.id.search_am) {
            // Clears the panel's fields and its search before handing over to the editor's own
            // search mode.
            binding.replaceEditor.setText("")
            binding.searchEditor.setText("")
            binding.codeEditor.getSearcher().stopSearch()
            binding.codeEditor.beginSearchMode()
        } else if (itemId == R.id.text_wordwrap) {
            // The checked state is flipped first, and the new state is then applied to the editor.
            item.isChecked = !item.isChecked
            binding.codeEditor.setWordwrap(item.isChecked)
        } else if (itemId == R.id.editor_line_number) {
            val editor = binding.codeEditor
            // The toggle reads the editor's current state, and the menu check mark is set from the
            // editor afterwards, so the two cannot drift apart. Pin and magnifier below follow the
            // same pattern.
            editor.setLineNumberEnabled(!editor.isLineNumberEnabled())
            item.isChecked = binding.codeEditor.isLineNumberEnabled()
        } else if (itemId == R.id.pin_line_number) {
            val editor = binding.codeEditor
            editor.setPinLineNumber(!editor.isLineNumberPinned())
            item.isChecked = binding.codeEditor.isLineNumberPinned()
        } else if (itemId == R.id.magnifier) {
            val editor = binding.codeEditor
            editor.getComponent(Magnifier::class.java).isEnabled = !editor.getComponent(Magnifier::class.java).isEnabled
            item.isChecked = binding.codeEditor.getComponent(Magnifier::class.java).isEnabled
        } else if (itemId == R.id.text_info) {
            val tip = StringBuffer()
            val isExternal = isExternalStorageUri()
            val fs: File? = file

            var filepath: String? = null
            // Size and absolute path are shown only for a local, non-document file.
            if (!isExternal && fs != null) {
                val size = fs.length()
                filepath = file!!.absolutePath
                tip.append(
                    FileUtil.formatFileSize(size) + "  (" + FileUtil2.formatFileSize(size) + " " +
                            getString(R.string.bytes) + ")"
                )
                tip.append('\n')
                tip.append(filepath)
                tip.append('\n')
            }

            val u = uri
            if (u != null) {
                // A storage-document URI is shown as its resolved path; the line is skipped when
                // it matches the file path already shown.
                val path = if (!isExternal) {
                    u.path
                } else {
                    DocumentViewModel.resolvePath(this, u)
                }
                if (path != filepath) {
                    tip.append('\n')
                    tip.append(path)
                }
                tip.append("\n\nUri:\n")
                tip.append(uri!!.toString())
                tip.append('\n')
            }

            tip.append("\nCharset:")
            tip.append(charset)
            tip.append('\n')

            // A lone "*" line marks unsaved changes.
            if (modified) {
                tip.append("\n*\n")
            }
            val content = tip.toString()

            val dialog = com.afollestad.materialdialogs.MaterialDialog.Builder(this)
            dialog.title(R.string.property)
            dialog.iconRes(R.drawable.ic_info)
            dialog.content(content)
            dialog.positiveText(R.string.confirm)
            dialog.onPositive { d: com.afollestad.materialdialogs.MaterialDialog, _: com.afollestad.materialdialogs.DialogAction -> d.dismiss() }

            val dialogHost = dialog.build()

            // The dialog opens at once with the static details, and line and character counts are
            // appended when the computation thread finishes.
            dialogHost.show()

            Observable.just(binding.codeEditor).map { editor ->
                val text = editor.getText()?.toString()
                content + "\nLines:" + FileUtil2.formatFileSize(editor.getLineCount().toLong()) +
                        "\nCharacters:" + FileUtil2.formatFileSize((text?.length ?: 0).toLong())
            }.subscribeOn(Schedulers.computation()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ s: String ->
                    dialogHost.contentView?.setText(s)
                }, { e: Throwable ->
                    e.printStackTrace()
                })
        } else if (itemId == R.id.switch_language) {
            showLanguagePicker()
        } else if (itemId == R.id.switch_colors) {
            showColorSchemePicker()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Encoding stays hidden while modified, so a reload cannot overwrite edits, and Save is
        // enabled only while there is something to save.
        menu.findItem(R.id.text_encoding)?.isVisible = !modified
        menu.findItem(R.id.text_save)?.isEnabled = modified
        menu.findItem(R.id.text_undo)?.isEnabled = binding.codeEditor.canUndo()
        menu.findItem(R.id.text_redo)?.isEnabled = binding.codeEditor.canRedo()
        menu.findItem(R.id.search_panel_st)?.isChecked = binding.searchPanel.visibility == View.VISIBLE
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        const val TAG = "TextEditorActivity"
        const val EXTRA_NEW = "new"
        const val REQUEST_CODE_DATA = 202030
        const val REQUEST_CODE_OBB = 202036

        /**
         * Maximum size for edit
         */
        const val MAX_EDIT_SIZE: Long = 1024L * 1024L * 32L

        /**
         * True only for a content URI whose authority is com.android.externalstorage.documents,
         * and only when VersionUtils.supportsStorageDocuments allows it. The scheme check ignores
         * case.
         */
        fun isExternalStorage(uri: Uri?): Boolean {
            return uri != null &&
                    VersionUtils.supportsStorageDocuments()
                    && "content".equals(uri.scheme, true) &&
                    ("com.android.externalstorage.documents" == uri.authority)
        }

        /**
         * The empty text with EXTRA_NEW makes loadIntent set an empty baseline and attach the
         * listener without loading anything.
         */
        fun openNewEditor(act: Activity) {
            val intent = Intent(act, TextEditorActivity::class.java)
            intent.putExtra(EXTRA_NEW, true)
            intent.putExtra("text", "")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            act.startActivity(intent)
        }

        /**
         * The text wins over any URI in loadIntent and is loaded through loadText.
         */
        fun openWithText(act: Activity, text: String) {
            val intent = Intent(act, TextEditorActivity::class.java)
            intent.putExtra("text", text)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            act.startActivity(intent)
        }

        /**
         * No text extra is set, so loadIntent takes the URI path.
         */
        fun openUri(act: Activity, uri: Uri) {
            val intent = Intent(act, TextEditorActivity::class.java).apply { data = uri }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            act.startActivity(intent)
        }

        @JvmStatic
        fun onFilePathResolved(act: TextEditorActivity, isExternalStorage: Boolean, externalPath: String?, path: String) {
            act.dismissProgress()
            try {
                act.file = File(path)
            } catch (e: Exception) {
                e.printStackTrace()
                CrashHandler.getInstance().writeCrashLog(e)
            }

            var fileLength = -1L
            val resolved = act.file
            if (resolved != null && resolved.exists()) {
                // The toolbar title and subtitle depend on the URI kind: the content file name and
                // the URI, the document display name and its path, or the file name and absolute
                // path.
                if ("content" == act.uri?.scheme) {
                    act.binding.toolbar.title = FileUtil.getFileName(act.uri!!.toString())
                    act.binding.toolbar.subtitle = act.uri.toString()
                } else if (isExternalStorage) {
                    act.binding.toolbar.title = DocumentViewModel.getDisplayName(act, act.uri!!)
                    act.binding.toolbar.subtitle = externalPath
                } else {
                    act.binding.toolbar.title = act.file!!.name
                    act.binding.toolbar.subtitle = act.file!!.absolutePath
                }
                fileLength = act.file!!.length()
                val fileType = FileIcons.findTypeBySuffix(FileUtil2.getFileExtension(act.file))
                // The restored scheme is applied before the language, so a restored HTML language
                // (index 4) replaces the scheme with HTMLScheme; for example, scheme 3 with
                // language 4 ends on HTMLScheme.
                if (act.savedColorSchemeIndex > -1) {
                    act.switchColorScheme(act.savedColorSchemeIndex)
                }
                // A stored language index skips the file-type mapping; otherwise the extension's
                // FileType picks a language, and an unknown type gets EmptyLanguage.
                if (act.savedLanguageIndex > -1) {
                    act.setEditorLanguage(act.savedLanguageIndex)
                } else if (fileType != null) {
                    when (fileType) {
                        FileType.C -> act.binding.codeEditor.setEditorLanguage(UniversalLanguage(CDescription()))
                        FileType.CPP, FileType.H -> act.binding.codeEditor.setEditorLanguage(UniversalLanguage(CppDescription()))
                        FileType.JAVA -> act.binding.codeEditor.setEditorLanguage(JavaLanguage())
                        FileType.HTML, FileType.HTM -> {
                            act.binding.codeEditor.setEditorLanguage(HTMLLanguage())
                            act.binding.codeEditor.setColorScheme(HTMLScheme())
                        }

                        FileType.JS, FileType.JSON -> act.binding.codeEditor.setEditorLanguage(UniversalLanguage(JavaScriptDescription()))
                        FileType.CSS -> act.binding.codeEditor.setEditorLanguage(CSS3Language())
                        FileType.XML -> {
                            val xmlLanguage = XMLLanguage()
                            xmlLanguage.setHighlightTags(true)
                            act.binding.codeEditor.setEditorLanguage(xmlLanguage)
                        }

                        FileType.PY -> act.binding.codeEditor.setEditorLanguage(PythonLanguage())
                        FileType.TXT, FileType.LOG -> act.binding.codeEditor.setEditorLanguage(EmptyLanguage())
                        else -> act.binding.codeEditor.setEditorLanguage(EmptyLanguage())
                    }
                }
            }

            // A file that does not exist keeps fileLength at -1 and takes the else branch, as does
            // any file over MAX_EDIT_SIZE.
            if (fileLength in 0L..MAX_EDIT_SIZE) {
                act.showProgress(path + "\n\n" + act.uri, true)
                Observable.just(path).map { it ->
                    var cachePath: String? = null
                    try {
                        // If the path cannot be opened directly, the URI is copied to a cache file
                        // and that copy is read for detection.
                        var raf: RandomAccessFile? = try {
                            RandomAccessFile(File(path), "r")
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            null
                        }
                        if (raf == null) {
                            try {
                                cachePath = FileUtil.saveUriToCacheFile(act, act.uri)
                                raf = RandomAccessFile(cachePath, "r")
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                Log.e(TAG, "error read: $cachePath")
                            }
                        }
                        // Detect the charset from the head of the file only once
                        val len = TextViewer.calcPageSize(act, fileLength)
                        // Only the head of the file is read, with its size taken from
                        // TextViewer.calcPageSize for this file length, and this buffer is used
                        // only for detection.
                        val bytes = ByteArray(len)
                        if (raf != null) {
                            try {
                                raf.seek(0)
                                raf.read(bytes, 0, len)
                            } finally {
                                raf.close()
                            }
                            // The first detected candidate becomes the charset; an empty result
                            // keeps the current one, and the flag is set either way.
                            if (!act.charsetDetected) {
                                val charsets = TextViewer.detectCharset(ByteArrayInputStream(bytes))
                                if (charsets.isNotEmpty()) {
                                    act.charset = charsets[0]
                                }
                                act.charsetDetected = true
                            }
                        } else {
                            Log.i(TAG, "error read " + path + "  " + act.uri)
                        }
                    } catch (e: Exception) {
                        // Detection errors are logged and ignored; the full read below still runs
                        // with whatever charset is set.
                        e.printStackTrace()
                    }
                    Log.d(TAG, "charset: " + act.charset + "  " + it)
                    // Reads the whole file from the original path; readTextFile has its own
                    // fallback to a cached copy of the URI.
                    act.readTextFile(it, act.charset)!!
                }.subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ onTextResolved(act, it) }, { e: Throwable ->
                        act.dismissProgress()
                        e.printStackTrace()
                    })
            } else {
                // The viewer is opened with the same URI, then the editor closes.
                act.openInTextViewer()
                Toast.makeText(act, "Too large to edit", Toast.LENGTH_SHORT).show()
                act.finish()
            }
        }

        @JvmStatic
        fun resolveUriToFile(act: TextEditorActivity, uri: Uri): String {
            // The path is taken from the activity's URI. The extension is set and stored picks are
            // read only when that path exists as a file.
            val fragment = FileUtil2.getPathFromUri(act, act.uri)
            val file: File? = try {
                File(fragment!!)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            file?.let {
                if (it.exists()) {
                    act.extension = FileUtil2.getFileExtension(it)
                    // Same five-character limit as the write side in setEditorLanguage and
                    // switchColorScheme, so reads and writes use the same keys.
                    if (act.extension != null && act.extension!!.length <= 5) {
                        act.savedLanguageIndex = act.getSharedPreferences(PrefsUtil.PREFS_NAME, 0)
                            .getInt("codeLang_" + act.extension, -1)
                        act.savedColorSchemeIndex = act.getSharedPreferences(PrefsUtil.PREFS_NAME, 0)
                            .getInt("codeColor_" + act.extension, -1)
                    }
                }
            }

            return fragment
        }

        @JvmStatic
        fun onTextResolved(act: TextEditorActivity, newStr: String?) {
            // Dismisses the reading progress; loadText then shows its own progress until the
            // editor has the text.
            act.dismissProgress()
            act.loadText(newStr)
        }

        @JvmStatic
        fun loadStringInBackground(act: TextEditorActivity, newStr: String?) {
            // The fingerprint is computed here, off the UI thread, and stored as the baseline only
            // after the text reaches the editor.
            val fp = act.computeFingerprint(newStr)

            val t = System.currentTimeMillis()
            // Builds a sora Content only to count lines; the timing logged below covers just this
            // step.
            val temp = Content(newStr)

            val ll = newStr?.length ?: 0
            // At least 1 line, so the division below never divides by zero.
            val nl = if (temp.lineCount > 0) {
                temp.lineCount
            } else {
                1
            }

            // Integer average characters per line; for example, 20,000 characters on 2 lines gives
            // 10,000, which exceeds 8000 and sends the file to the viewer.
            val avgLine = ll / nl
            Log.i(
                TAG,
                "loadString: " + (System.currentTimeMillis() - t) + "ms  line:" + nl + "  avgLine:" + avgLine + " " + act.charset
            )
            val maybeNotTextfile = avgLine > 8000
            // Text that passes the 8000 check but averages more than 500 characters per line is
            // put back on EmptyLanguage(). That is the same language onCreate starts with, and it
            // overrides whatever language onFilePathResolved picked. For example, 60,000
            // characters over 100 lines averages 600 and is reset.
            val recognizedExtension = avgLine > 500

            // All editor changes happen on the UI thread; the progress is dismissed in both
            // branches.
            act.runOnUiThread(Runnable {
                if (maybeNotTextfile) {
                    // Lines longer than 8000 characters on average: probably not a text file
                    act.dismissProgress()
                    Toast.makeText(
                        act,
                        "Maybe NOT text file.",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Opens TextViewer and closes the editor, but only when a URI is present; text
                    // from a string extra leaves the editor open and empty.
                    act.openInTextViewer()
                } else {
                    if (recognizedExtension) {
                        act.binding.codeEditor.setEditorLanguage(EmptyLanguage())
                    }
                    act.binding.codeEditor.setText(newStr)
                    // The listener is attached after setText, and the new fingerprint becomes the
                    // baseline, so the freshly loaded text counts as unmodified.
                    act.binding.codeEditor.setEventListener(act.contentListener)

                    act.savedFingerprint = fp
                    act.dismissProgress()
                }
            })
        }
    }
}

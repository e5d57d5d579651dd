/*
 * Lets the user choose a destination, text encoding and password for an archive, then sends the
 * request that extracts it. onCreateDialog reads the archive path from the arguments, works out a
 * destination folder that does not exist yet, sends test and preview requests and builds the
 * dialog view. Their answers come back through handleRequestSuccess, which can reveal the password
 * fields and fill the entry list. Pressing OK runs onExtractConfirmed, which resolves the path and
 * sends the extract request. The EventBus subscription opened in onCreate and disposed in
 * onDestroy dismisses the dialog when an event carrying this instance's requestTag arrives.
 */
package com.tellevo.file.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import app.archive.ZipExtractAllOperation
import app.copy.FileUtil2
import app.event.EventBus
import app.event.StatusCodes
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.vFISHv
import com.tellevo.file.file.FileType
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZipExtractDialogFragment : BaseFragment() {

    private var fileListView : ListView? = null
    /**
     * Unique per instance; it goes with unzip requests and is compared with the event message in
     * onCreate, so only events for this dialog's own request dismiss it.
     */
    private val requestTag = UUID.randomUUID().toString()
    /**
     * Passed as the owner of every entry-list request sent from the encoding spinner.
     */
    private val ownerTag = "main"
    // Component
    private var passwordEdit : EditText? = null
    private var showPasswordCheck : CheckBox? = null

    private var subscription: io.reactivex.rxjava3.disposables.Disposable? = null

    private var onZipExtractedListener: OnZipExtractedListener? = null

    /**
     * Folder that holds the archive; it backs the "current" option and is the initial text of the
     * path field.
     */
    private var parentPath : String? = null
    /**
     * Default destination, set in onCreateDialog to a folder name that did not exist when the
     * dialog was built.
     */
    private var destPath : String? = null
    private var archiveType : FileType? = null // 文件类型


    /**
     * Only ever turned on: the test (173) and preview (190) responses are ORed into it, and it
     * decides whether the password views are shown.
     */
    private var encrypted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are observed on the main thread because the handler calls dismiss, which touches
        // the UI.
        subscription = EventBus.getDefault()
            .toObservable(StatusCodes::class.java)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ event ->
                // Dismiss when an event with code 40001 arrives for this dialog's request
                if (event.event == 40001 && requestTag == event.message) {
                    dismiss()
                }
            }, { error -> error.printStackTrace() }
            )
    }

    override fun onDestroy() {
        // Disposing stops the bus from calling dismiss on a destroyed fragment.
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity the builder is skipped and the base dialog is returned instead.
        activity?.let {
            val args = arguments
            val zipPath = args?.getString(FILE_PATH)
            if (zipPath != null) {
                try {
                    val f = File(zipPath)
                    archiveType = FileUtil.getFileType(zipPath)
                    parentPath = f.parentFile?.absolutePath
                    // These run before the view exists; their results are handled under codes 173
                    // and 190 in handleRequestSuccess.
                    sendRequest(FileRequests.newSevenZipTestRequest(f.absolutePath, null))
                    sendRequest(FileRequests.newZipPreviewRequest(f.absolutePath))
                    val name = f.name
                    // Cuts at the last dot only, e.g. "photos.tar.gz" gives "photos.tar", and
                    // "README" stays "README".
                    val shortName = if (name.contains(".")) name.substring(0, name.lastIndexOf(".")) else name
                    val parentFolder = parentPath?.let {
                        // Joins with exactly one slash, e.g. "/sdcard/Download" and
                        // "/sdcard/Download/" with "a" both give "/sdcard/Download/a".
                        parentPath.takeIf { path -> path?.endsWith("/") == true }?.let { path -> "$parentPath$shortName"} ?:run { "$parentPath/$shortName" }
                    } ?: run { parentPath + shortName }
                    val parentFolderFile = File(parentFolder)
                    // When the folder exists, a counter from 1 is appended with no separator
                    // ("/sdcard/Download/a1", "a2", …) until a free name is found, which becomes
                    // destPath.
                    if (parentFolderFile.exists()) {
                        var repeat = 1
                        while (true) {
                            val extractFolder = File("$parentFolder${repeat++}")
                            destPath = extractFolder.absolutePath
                            if (!extractFolder.exists()) {
                                break
                            }
                        }
                    } else {
                        destPath = parentFolderFile.absolutePath
                    }
                } catch (e: Exception) {
                    // The failure is only logged; the dialog is still built with whichever fields
                    // were set before it.
                    e.printStackTrace()
                }
            }
            val view = LayoutInflater.from(it).inflate(R.layout.dialog_fragment_zip_extract_all, null)
            val zipNameTv = view.findViewById<TextView>(R.id.zip_path)!!
            zipNameTv.text = zipPath
            val etPath = view.findViewById<EditText>(R.id.extract_path)!!
            etPath.setText(parentPath)
            // Tapping the path field opens the folder chooser, starting at the field's current
            // text.
            etPath.setOnClickListener { onExtractPathClicked(etPath, it) }
            val pathRg = view.findViewById<RadioGroup>(R.id.radioGroupPath)!!
            val defaultRb = pathRg.findViewById<RadioButton>(R.id.default_path)!!
            val currentRb = pathRg.findViewById<RadioButton>(R.id.current_path)!!
            defaultRb.text = destPath
            val customRb = pathRg.findViewById<RadioButton>(R.id.custom_path)!!
            customRb.setOnCheckedChangeListener { v, c -> onCustomPathToggled(etPath, v, c) }
            passwordEdit = view.findViewById(R.id.password)
            showPasswordCheck = view.findViewById(R.id.password_show)
            // At this point encrypted reflects only the responses that have already arrived; later
            // responses update the same views.
            passwordEdit?.visibility = if (encrypted) View.VISIBLE else View.GONE
            showPasswordCheck?.visibility = if (encrypted) View.VISIBLE else View.GONE
            showPasswordCheck?.setOnCheckedChangeListener { v, c -> onPasswordShowToggled(v, c) }
            val encode = view.findViewById<Spinner>(R.id.encode)!!
            // The encoding list is loaded on the IO dispatcher, and the adapter and listener are
            // attached back on Main. Each selection sends a new entry-list request in that
            // charset, and its code 120 answer refills fileListView.
            CoroutineScope(Dispatchers.IO).launch {
                val data = StringUtils2.getEncodingList()
                // Update UI on the main thread
                withContext(Dispatchers.Main) {
                    val encodingAdapter = ArrayAdapter(it, android.R.layout.simple_spinner_item, data)
                    encodingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    encode.adapter = encodingAdapter
                    encode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            sendRequest(FileRequests.newZipListRequest(zipPath, data[position], ownerTag))
                        }
                        override fun onNothingSelected(parent: AdapterView<*>?) {
                            // With no selection the entry list is requested as UTF-8.
                            sendRequest(FileRequests.newZipListRequest(zipPath, "UTF-8", ownerTag))
                        }
                    }
                }
            }

            fileListView = view.findViewById(R.id.listView)
            // The return inside apply leaves onCreateDialog with the built dialog, so the super
            // call below runs only when there is no activity.
            androidx.appcompat.app.AlertDialog.Builder(it, R.style.RoundShapeTheme).apply {
                // Dialog icon
                setIcon(R.drawable.ic_info_outline_gray)
                setTitle(R.string.extract_to)
                setView(view)
                // 确定按钮
                setPositiveButton(R.string.alert_dialog_ok) { di, i -> onExtractConfirmed(args, defaultRb, currentRb , customRb , etPath, zipPath, encode, di, i ) }
                setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                return create()
            }
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * The listener runs after an extraction finishes without a wrong-password flag.
     */
    fun setOnZipExtractedListener(onZipExtractedListener: OnZipExtractedListener?) {
        this.onZipExtractedListener = onZipExtractedListener
    }


    private fun onExtractPathClicked(etPath: EditText, it: View?) {
        pickExtractFolder(etPath, etPath.text.toString())
    }

    /**
     * Unchecking clears the field as well as hiding it.
     */
    private fun onCustomPathToggled(etPath: EditText, v: CompoundButton, c: Boolean) {
        etPath.visibility = if(c) View.VISIBLE else View.GONE
        if (!c) {
            etPath.setText("")
        }
    }

    /**
     * Swaps the input type to show the typed password or mask it.
     */
    private fun onPasswordShowToggled(v: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // The class combined with the visible variation shows the text. The class combined with
            // the password variation masks it.
            passwordEdit?.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            passwordEdit?.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    /**
     * The path is resolved in this order: an EXTRACT_PATH argument, then the checked radio button,
     * then the archive's own folder. For example, "/sdcard/a.zip" with nothing checked and no
     * argument gives "/sdcard".
     */
    private fun onExtractConfirmed(bundle : Bundle?, defaultRb: RadioButton, currentRb: RadioButton, customRb: RadioButton, etPath: EditText,  zipPath: String?, encode: Spinner, di: DialogInterface, i: Int ) {
        var path = bundle?.getString(EXTRACT_PATH, null)
        if (path == null) {
            path = when {
                defaultRb.isChecked -> destPath
                currentRb.isChecked -> parentPath
                customRb.isChecked -> etPath.text.toString()
                else -> null
            }
        }
        if (path == null && zipPath != null && zipPath.contains("/")) {
            path = zipPath.substring(0, zipPath.lastIndexOf("/"))
        }
        // Falls back to "UTF-8" when the spinner has no String selection, e.g. before the encoding
        // list has loaded.
        val enc = encode.selectedItem as? String ?: "UTF-8"
        val pwd = passwordEdit?.text.toString()
        // ZIP archives use the zip extract request without requestTag; every other type goes
        // through the unzip request that carries the tag matched by the bus subscription.
        if (archiveType == FileType.ZIP) {
            sendRequest(FileRequests.newZipExtractRequest(zipPath, path, enc, pwd))
        } else if (archiveType == FileType.SEVEN_Z) {
            sendRequest(FileRequests.newUnzipRequest(zipPath, path, enc, pwd, requestTag))
        } else {
            sendRequest(FileRequests.newUnzipRequest(zipPath, path, enc, pwd, requestTag))
        }
        // The dialog closes right after sending, so results arrive while it is no longer shown.
        di.dismiss()
    }

    /**
     * Dispatches on the request code; codes not listed here are ignored.
     */
    override fun handleRequestSuccess(request: Request?, data: Bundle?) {
        request?.let {
            when (it.code) {
                // Extraction finished
                117 -> {
                    // The dialog closed when OK was pressed, so the toast is shown on the app.
                    if (data?.getBoolean(ZipExtractAllOperation.WRONG_PASSWORD_KEY) == true) {
                        Toast.makeText(vFISHv.getInstance(), R.string.zip_pls_input_right_pwd, Toast.LENGTH_SHORT).show()
                        // Returning here keeps the extracted listener from running on a wrong
                        // password.
                        return
                    }
                    onZipExtractedListener?.onZipExtracted()
                }
                // Entry list of the archive
                120 -> {
                    data?.let {
                        val zipList = data.getStringArrayList("result")
                        if (zipList != null) {
                            // The response may come after the fragment is detached; isAdded gates
                            // the use of activity and the list view.
                            if (isAdded) {
                                val adapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_item, zipList )
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                fileListView?.adapter = adapter
                            }
                        }
                    }
                }
                // Password test result
                173 -> {
                    data?.let {
                        val encrypt = data.getBoolean("hasPassword")
                        // OR keeps the flag set when either this response or the preview response
                        // reported encryption.
                        encrypted = encrypted or encrypt
                        if (isAdded) {
                            passwordEdit?.visibility = if (encrypted) View.VISIBLE else View.GONE
                            showPasswordCheck?.visibility = if (encrypted) View.VISIBLE else View.GONE
                        }
                    }
                }
                // Archive preview result
                190 -> {
                    data?.let {
                        val encrypt = data.getBoolean("isEncrypted")
                        encrypted = encrypted or encrypt
                        if (isAdded) {
                            passwordEdit?.visibility = if (encrypted) View.VISIBLE else View.GONE
                            showPasswordCheck?.visibility = if (encrypted) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors are not handled; a failed request leaves the dialog unchanged.
     */
    override fun handleRequestError(request: Request, bundle: Bundle, errorCode: Int) {

    }

    private fun pickExtractFolder(etPath: TextView, path: String) {
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            // Without write permission the chooser is not opened and tapping does nothing.
            if (FileUtil2.hasWriteStoragePermission(fragmentActivity)) {
                val dialog = FolderChooserDialogFragment.newInstanceWithOptions(getString(R.string.extract_to), path, false, false)

                dialog.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
                    override fun onFolderChosen(fragment: FolderChooserDialogFragment, folder: String) {
                        // The chosen folder goes into the path field, which onExtractConfirmed
                        // reads when the custom option is checked.
                        etPath.text = folder
                    }
                    override fun onCancelled(fragment: FolderChooserDialogFragment) {}
                    override fun onUriChosen(fragment: FolderChooserDialogFragment, uri: Uri) {}
                }
                dialog.show(childFragmentManager, "selectSearchFolder")
            }
        }
    }

    interface OnZipExtractedListener {
        fun onZipExtracted()
    }
    companion object {

        const val FILE_PATH = "filePath"
        const val EXTRACT_PATH = "extractPath"

        /**
         * Builds the arguments with BundleFactory and puts FILE_PATH again when it is non-null;
         * onCreateDialog reads it back under the same key.
         */
        fun newInstance(zipPath: String?): ZipExtractDialogFragment {
            val dialog = ZipExtractDialogFragment()
            val args = app.ui2.BundleFactory.newBundle(FILE_PATH, zipPath)
            if (zipPath != null) {
                args.putString(FILE_PATH, zipPath)
            }
            dialog.arguments = args
            return dialog
        }

    }
}

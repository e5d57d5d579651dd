/*
 * Shows a dialog for extracting an archive: the user picks the destination folder, chooses a
 * character encoding, and enters a password if one turns out to be needed. Extraction starts
 * through requests sent by the base fragment. onCreateView reads the archive path from the
 * arguments, sends preview and test requests, computes a free default folder and wires the
 * controls. Results come back through handleRequestSuccess, which branches on the request code.
 * Two event-bus subscriptions run alongside: one closes the dialog on a status event carrying this
 * dialog's task id, the other follows transfer status for this archive. passwordRequired only ever
 * changes from false to true, and both subscriptions are disposed in onDestroy.
 */
package com.tellevo.file.fragment

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import app.event.EventBus
import app.event.StatusCodes
import app.event.TransferStatus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.DebugLog
import app.copy.FileUtil2
import app.ui2.BundleFactory
import java.io.File
import java.util.UUID

/**
 * Dialog that extracts an archive to a default, current or custom folder.
 */
class SevenZipExtractDialogFragment : BaseFragment() {

  /**
   * The password field and its show toggle stay hidden until passwordRequired becomes true, and
   * every place that changes that flag re-applies their visibility.
   */
  private var passwordEditText: EditText? = null
  private var showPasswordCheckBox: CheckBox? = null

  private var listView: ListView? = null
  private var progressBar: ContentLoadingProgressBar? = null

  /**
   * The default radio button uses this folder: it sits beside the archive, is named after the file
   * up to its first dot, and gets a numeric suffix when that name is taken.
   */
  private var defaultExtractPath: String? = null
  private var parentPath: String? = null
  private var archivePath: String? = null
  private var archiveType: FileType? = null

  private var zipEventDisposable: Disposable? = null
  private var eventDisposable: Disposable? = null
  private var zipExtractedListener: OnZipExtractedListener? = null
  /**
   * Random for each instance; it is sent with the non-ZIP unzip requests and compared against
   * status events, so this dialog only reacts to its own task.
   */
  private val taskId: String = UUID.randomUUID().toString()
  private val taskGroup: String = "main"
  private var okButton: View? = null
  private var passwordRequired = false
  /**
   * Set when OK starts an extraction and cleared when a result reports a wrong or missing
   * password. A transfer event with paused false only dismisses the dialog while this is true.
   */
  private var extractStarted = false

  interface OnZipExtractedListener {
    fun onExtracted()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Events are delivered on the main thread, where dismiss runs, and errors are only printed.
    eventDisposable = EventBus.getDefault().observe(StatusCodes::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ event ->
        // 40001 carrying this dialog's task id closes the dialog
        if (event.event == 40001 && taskId == event.message) {
          dismiss()
        }
      }, { logThrowable(it) })
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.dialog_fragment_7z_extract_all, container, false)
    val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroupPath)!!
    val defaultPathButton = radioGroup.findViewById<RadioButton>(R.id.default_path)!!
    val currentPathButton = radioGroup.findViewById<RadioButton>(R.id.current_path)!!
    val arguments = arguments
    // When "filePath" is absent the whole setup block is skipped, leaving the paths null and the
    // path views empty.
    this.archivePath = arguments?.getString("filePath")
    var i: Int
    if (this.archivePath != null) {
      try {
        val file = File(this.archivePath!!)
        val absolutePath = file.absolutePath
        // The absolute form only replaces archivePath when the file exists, but absolutePath is
        // used below either way, both for matching transfer events and for the requests.
        if (file.exists()) {
          this.archivePath = absolutePath
        }
        zipEventDisposable = EventBus.getDefault().observe(TransferStatus::class.java)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ event ->
            val path = event.name
            DebugLog.log("path:", path, LOG_TAG)
            if (absolutePath == path) {
              // An event that is both active and paused marks the archive as needing a password,
              // and the OR keeps later events from clearing it.
              this.passwordRequired = this.passwordRequired || event.active && event.paused
              // Events can arrive after the fragment has left its host, so views are only touched
              // while it is added.
              if (isAdded) {

                this.passwordEditText?.visibility = if (this.passwordRequired) View.VISIBLE else View.GONE
                if (this.passwordRequired) {
                  this.passwordEditText?.requestFocus()
                }

                this.showPasswordCheckBox?.visibility = if (this.passwordRequired) View.VISIBLE else View.GONE

                // A non-paused event for this archive closes the dialog only after OK has started
                // an extraction.
                if (!event.paused && extractStarted) {
                  dismiss()
                }
              }
            }
          }) { logException(it) }
        this.archiveType = FileUtil.getFileType(this.archivePath)
        this.parentPath = file.parentFile?.absolutePath
        // Both requests fire right away; their results arrive in handleRequestSuccess and may turn
        // passwordRequired on.
        sendRequest(FileRequests.newZipPreviewRequest(absolutePath))
        sendRequest(FileRequests.newSevenZipTestRequest(absolutePath, null))
        // For example, "photos.tar.gz" in /sdcard gives the name "photos" and the target
        // /sdcard/photos.
        var name = file.name
        if (name.contains(".")) {
          name = name.substring(0, name.indexOf("."))
        }
        i = 1
        // A slash is inserted only when the parent path does not already end with one.
        val targetDir = if (this.parentPath != null && !this.parentPath!!.endsWith("/")) {
          parentPath + "/" + name
        } else {
          parentPath + name
        }
        val file2 = File(targetDir)
        // If /sdcard/photos exists, the loop tries /sdcard/photos1, /sdcard/photos2 and so on,
        // keeping the first one missing; the number is appended with no separator.
        if (file2.exists()) {
          while (true) {
            val file3 = File(targetDir + i)
            this.defaultExtractPath = file3.absolutePath
            if (!file3.exists()) {
              break
            }
            i++
          }
        } else {
          this.defaultExtractPath = file2.absolutePath
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    view.findViewById<TextView>(R.id.zip_path)!!.text = this.archivePath
    val extractPath = view.findViewById<EditText>(R.id.extract_path)!!
    // The custom path field starts at the archive's folder, and clicking it opens the folder
    // picker.
    extractPath.setText(this.parentPath)
    extractPath.setOnClickListener { showFolderPicker(extractPath, extractPath.text.toString()) }
    defaultPathButton.text = this.defaultExtractPath
    val customPathButton = radioGroup.findViewById<RadioButton>(R.id.custom_path)!!
    // The custom path field is visible only while its radio button is checked, and unchecking
    // clears it.
    customPathButton.setOnCheckedChangeListener { _, isChecked ->
      extractPath.visibility = if (isChecked) View.VISIBLE else View.GONE
      if (!isChecked) {
        extractPath.setText("")
      }
    }
    this.passwordEditText = view.findViewById(R.id.password)
    this.showPasswordCheckBox = view.findViewById(R.id.password_show)

    // Applies whatever is known so far; results that arrive later update the visibility again.
    this.passwordEditText?.visibility = if (this.passwordRequired) View.VISIBLE else View.GONE
    this.showPasswordCheckBox?.visibility = if (this.passwordRequired) View.VISIBLE else View.GONE

    showPasswordCheckBox?.setOnCheckedChangeListener { _, isChecked ->
      passwordEditText?.inputType = if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    val encodeSpinner = view.findViewById<Spinner>(R.id.encode)!!
    if (activity != null) {
      // The encoding list is built on the IO dispatcher and the adapter is set on the main thread.
      // The scope is not tied to the fragment, so activity and isDetached are checked before views
      // are touched.
      CoroutineScope(Dispatchers.IO).launch {
        val encodings = StringUtils2.getEncodings()
        withContext(Dispatchers.Main) {
          val activity = activity
          if (activity != null) {
            if (isDetached) {
              return@withContext
            }
            val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, encodings)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            encodeSpinner.adapter = adapter
            // Each selection, including the first one the spinner reports once its adapter is set,
            // re-requests the entry list in that encoding; the 120 result then replaces the list
            // view's contents.
            encodeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
              override fun onNothingSelected(adapterView: AdapterView<*>?) {
                sendRequest(FileRequests.newZipListRequest(archivePath, "UTF-8", taskGroup))
              }

              override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val encode = encodings[position]
                sendRequest(FileRequests.newZipListRequest(archivePath, encode, taskGroup))
              }
            }
          }
        }
      }
    }
    listView = view.findViewById(R.id.listView)
    progressBar = view.findViewById(R.id.progressBarAll)
    // The progress bar is shown only for 7z extraction, and the 170 result hides it again.
    progressBar?.hide()
    this.okButton = view.findViewById(R.id.btnOK)
    this.okButton?.setOnClickListener {
      // An "extractPath" argument overrides whichever radio button is checked.
      var destPath: String? = arguments?.getString("extractPath")
      if (destPath == null) {
        if (defaultPathButton.isChecked) {
          destPath = defaultExtractPath
        } else if (currentPathButton.isChecked) {
          destPath = this.parentPath
        } else if (customPathButton.isChecked) {
          destPath = extractPath.text.toString()
        }
      }
      // When no button is checked, the destination falls back to the archive's directory, found by
      // its last slash: "/sdcard/a.zip" gives "/sdcard". A path with no slash leaves destPath
      // null.
      if (destPath == null) {
        this.archivePath?.let {
          if (it.contains("/")) {
            destPath = it.substring(0, it.lastIndexOf("/"))
          }
        }
      }
      // selectedItem is null until the encodings have loaded.
      val encode = encodeSpinner.selectedItem as String?
      val input = passwordEditText?.text.toString()
      val withPassword: Boolean
      val pwd: String?
      if (passwordRequired && TextUtils.isEmpty(input)) {
        showShortToast(R.string.zip_pls_input_pwd)
      } else {
        // A password is passed only when one is required. The dialog then closes at once only when
        // no password was needed; otherwise it stays open for the result and for wrong-password
        // feedback.
        if (this.passwordRequired) {
          pwd = input
          withPassword = false
        } else {
          pwd = null
          withPassword = true
        }
        extractStarted = true
        // ZIP uses its own extract request without the task id. 7z disables OK and shows progress
        // until the 170 result arrives. Other types send the unzip request without changing the
        // UI.
        if (archiveType == FileType.ZIP) {
          sendRequest(FileRequests.newZipExtractRequest(this.archivePath, destPath, encode, pwd))
        } else if (archiveType == FileType.SEVEN_Z) {
          okButton?.isEnabled = false
          progressBar?.show()
          sendRequest(FileRequests.newUnzipRequest(this.archivePath, destPath, encode, pwd, taskId))
        } else {
          sendRequest(FileRequests.newUnzipRequest(this.archivePath, destPath, encode, pwd, taskId))
        }
        if (withPassword) {
          dismiss()
        }
      }
    }

    val cancel = view.findViewById<View>(R.id.btnCancel)!!
    cancel.setOnClickListener { onDismissClicked(this, it) }
    val title = view.findViewById<TextView>(R.id.dialogTitle)!!
    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unarchive_black_24dp, 0, 0, 0)
    title.text = getString(R.string.extract_to)
    return view
  }

  override fun onDestroy() {
    // Disposing both subscriptions keeps events from reaching a destroyed fragment.
    this.zipEventDisposable?.takeIf { !it.isDisposed }?.dispose()
    this.eventDisposable?.takeIf { !it.isDisposed }?.dispose()
    super.onDestroy()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    StringUtils2.applyDialogStyle(dialog, 5, true)
    return dialog
  }

  /**
   * Request errors are ignored and the UI is left unchanged.
   */
  override fun handleRequestError(request: Request, bundle: Bundle, statusCode: Int) {

  }

  override fun handleRequestSuccess(request: Request?, bundle: Bundle?) {
    // Each branch ignores a null bundle.
    when (request?.code) {
      120 -> {
        if (bundle != null) {
          val list = bundle.getStringArrayList("result")
          if (list != null && isAdded) {
            val requireActivity = requireActivity()
            val arryAdapter = ArrayAdapter(requireActivity, android.R.layout.simple_spinner_item, list)
            arryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            listView?.adapter = arryAdapter
          }
        }
      }
      191 -> {
        if (bundle != null) {
          val string = bundle.getString("comment")
          if (!TextUtils.isEmpty(string)) {
            showLongToast("comment:$string")
          }
        }
      }
      // The hasPassword flag can only turn passwordRequired on. ErrCode 2 on an archive with no
      // password detected is reported as unreadable.
      173 -> {
        if (bundle != null) {
          val hasPassword = bundle.getBoolean("hasPassword")
          this.passwordRequired =
            if (this.passwordRequired || hasPassword) {
              true
            } else {
              false
            }
          val errorCode = bundle.getInt("ErrCode")
          if (isAdded) {
            if (!this.passwordRequired && errorCode == 2) {
              //解压工具无法识别
              showLongToast("can not open file as archive")
            }

            passwordEditText?.visibility = if (passwordRequired) View.VISIBLE else View.GONE

            showPasswordCheckBox?.visibility = if (!passwordRequired) View.GONE else View.VISIBLE
          }
        }
      }
      190 -> {
        if (bundle != null) {
          val isEncrypted = bundle.getBoolean("isEncrypted")
          this.passwordRequired = if (this.passwordRequired || isEncrypted) true else false
          if (isAdded) {
            passwordEditText?.visibility = if (passwordRequired) View.VISIBLE else View.GONE

            showPasswordCheckBox?.visibility = if (!passwordRequired) View.GONE else View.VISIBLE
          }
        }
      }
      // ErrCode 0 or 1 closes the dialog. Any other code re-enables OK. A wrong password keeps the
      // dialog open for another try; otherwise the dialog closes, and if a password was involved,
      // a toast says whether one had been given.
      170 -> {
        if (bundle != null) {
          progressBar?.hide()
          val errorCode = bundle.getInt("ErrCode")
          val password = bundle.getString("password")
          val hasPass = bundle.getBoolean("hasPassword")
          val wrongPass = bundle.getBoolean("wrongPassword")
          if (errorCode <= 1) {
            if (isAdded) {
              dismiss()
            }
          } else {
            if (isAdded) {
              okButton?.isEnabled = true
              if (wrongPass) {
                extractStarted = false
                showLongToast(R.string.zip_pls_input_right_pwd)
              } else {
                dismiss()
                if (hasPass) {
                  extractStarted = false
                  showShortToast(if (!TextUtils.isEmpty(password)) "Extract wrong password!" else "Extract need password!")
                }
              }
            }
          }
        }
      }
      // A wrong password keeps the dialog open and returns before the listener is called.
      // Otherwise the "boolean" flag decides whether to dismiss, and the listener is notified,
      // even when the bundle is null.
      117 -> {
        if (bundle != null) {
          val wrongPass = bundle.getBoolean("wrong_password")
          val showWindow = bundle.getBoolean("boolean")
          if (wrongPass) {
            showLongToast(getString(R.string.zip_pls_input_right_pwd))
            // Failed
            extractStarted = false
            return
          } else if (showWindow) {
            dismiss()
          }
        }
        zipExtractedListener?.onExtracted()
      }
    }
  }

  /**
   * The listener is called only from the 117 branch and only when no wrong password was reported.
   */
  fun setZipExtractedListener(listener: OnZipExtractedListener?) {
    this.zipExtractedListener = listener
  }

  /**
   * Without write storage permission nothing happens. Only onFolderChosen acts: it writes the
   * chosen folder into the given field.
   */
  private fun showFolderPicker(editText: TextView, selectPath: String) {
    activity?.let { activity ->
      if (FileUtil2.hasWriteStoragePermission(activity)) {
        val chooser = FolderChooserDialogFragment.newInstanceWithOptions(getString(R.string.extract_to), selectPath, false, false)
        chooser.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
          override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri) {
          }

          override fun onCancelled(dialog: FolderChooserDialogFragment) {
          }

          override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
            editText.text = folder
          }
        }
        chooser.show(childFragmentManager, "selectSearchFolder")
      }
    }
  }

  companion object {

    const val ARG_FILE_PATH = "filePath"
    const val ARG_EXTRACT_PATH = "extractPath"
    const val LOG_TAG = "7ZExtractDF"

    /**
     * The path is stored under ARG_FILE_PATH and read back in onCreateView. ARG_EXTRACT_PATH is
     * not set here, but when it is present in the arguments it overrides the radio choice.
     */
    fun newInstance(zipPath: String?): SevenZipExtractDialogFragment {
      val dialogFragment = SevenZipExtractDialogFragment()
      val bundle = BundleFactory.newBundle(ARG_FILE_PATH, zipPath)
      if (zipPath != null) {
        bundle.putString(ARG_FILE_PATH, zipPath)
      }
      dialogFragment.arguments = bundle
      return dialogFragment
    }

    private fun onDismissClicked(
        fragment: SevenZipExtractDialogFragment,
        @Suppress("UNUSED_PARAMETER") dismissButton: View
    ) {
      fragment.dismiss()
    }

    /**
     * Errors from the transfer-status subscription are only printed, and the subscription's
     * terminal error ends it.
     */
    private fun logException(throwable: Throwable) {
      throwable.printStackTrace()
    }

    private fun logThrowable(throwable: Throwable) {
      throwable.printStackTrace()
    }
  }
}

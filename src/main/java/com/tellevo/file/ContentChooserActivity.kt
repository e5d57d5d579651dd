/*
 * Answers ACTION_GET_CONTENT and ACTION_PICK requests from other apps by showing a file chooser
 * dialog and returning the picked file as a content URI. Storage access is checked on every
 * resume. Once access is in place, handleIntent validates the request and opens the chooser at the
 * last folder visited; onPathChanged saves that folder under PATH_PREF_KEY and onCreate reads it
 * back. Picking a file or cancelling ends in returnFile, which sets the result and finishes, while
 * a refused permission leads to a dialog offering exit or the app's settings page.
 */
package com.tellevo.file

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import cn.talbetor.common.FileUtil
import cn.talbetor.common.LogUtils
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import com.tellevo.base.BaseActivity
import com.tellevo.file.fragment.FileChooserDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ContentChooserActivity : BaseActivity() {
    /**
     * Held in its own field so onNewIntent can replace it; handleIntent reads only this field.
     */
    private var intent: Intent? = null
    var permissionHelper: PermissionChecker? = null
    var path: String? = null
    /**
     * True when storage access is available, which is the case in which onResume goes on to
     * handleIntent.
     */
    private var permissionMissing = false
    /**
     * Set while the explanation dialog is up so onResume does not request permission again over
     * it.
     */
    private var showingPermissionDialog = false

    companion object {
        const val TAG = "ContentChooserActivity"
        const val REQUEST_CODE_STORAGE_PERMISSION = 0
        const val PATH_PREF_KEY = "ContentChooserPath"
        @JvmField
        val PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionHelper = PermissionChecker(this)

        val path =
            FileUtil.getStorageRoot()

        // The storage root is only the default; a folder saved earlier under PATH_PREF_KEY takes
        // its place.
        this.path = getSharedPreferences(PrefsUtil.PREFS_NAME,Context.MODE_PRIVATE)
            .getString(PATH_PREF_KEY,path)

        this.intent = getIntent()
    }

    public override fun onNewIntent(intent:Intent) {
        super.onNewIntent(intent)
        this.intent = intent
        handleIntent()
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            LogUtils.logWarning(TAG, "got WRITE_EXTERNAL_STORAGE permission")
            // An empty grantResults, as when the request is interrupted, counts as not granted.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showingPermissionDialog = false
                CoroutineScope(Dispatchers.IO).launch {
                    // Runs on the IO dispatcher so the main thread is not blocked while the
                    // chooser is shown.
                    vFISHv.getInstance().initSdPath()
                }
                handleIntent()
                return
            }
            // On denial the explanation dialog appears only if hasStoragePermission still reports
            // no access.
            if(!StringUtils2.hasStoragePermission()) {
                showingPermissionDialog = true
                showPermissionDialog()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    public override fun onResume() {
        super.onResume()
        // There are three outcomes: access already granted proceeds, and so does a permission that
        // is not denied. A denied permission is requested instead, unless the dialog is already
        // up, and handling waits for the result. Under scoped storage the request goes through
        // StringUtils2 rather than the runtime prompt.
        if(StringUtils2.hasStoragePermission()){
            permissionMissing =  true
        }else{
            if(permissionHelper!!.anyPermissionDenied(*PERMISSIONS)){
                permissionMissing =  false
                if(!showingPermissionDialog) {
                    if (VersionUtils.isScopedStorage()) {
                        StringUtils2.requestStoragePermission(this)
                    } else {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE_STORAGE_PERMISSION)
                    }
                }
            }else{
                permissionMissing =  true
            }
        }
        if(permissionMissing) {
            handleIntent()
        }
    }

    /**
     * Finishes without setting a result when there is no intent or its action is neither
     * GET_CONTENT nor PICK, so the caller receives RESULT_CANCELED.
     */
    fun handleIntent() {
        if (intent == null) {
            Log.e(TAG, "intent is null")
            finish()
            return
        }
        if (Intent.ACTION_GET_CONTENT != intent!!.action && Intent.ACTION_PICK != intent!!.action) {
            Log.e(TAG, "NOT ACTION_GET_CONTENT")
            finish()
            return
        }

        showChooserFragment(path)
    }

    fun returnFile(file: File?) {
        val intent = Intent()
        if (file != null) {
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under its configured paths, or getUriForFile throws IllegalArgumentException; the
            // read flag lets the caller open the URI.
            val uri = FileProvider.getUriForFile(this, "com.tellevo.filepro.fileprovider",
                file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setData(uri)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    fun showChooserFragment(path:String?) {
        // Flushing pending transactions lets findFragmentByTag see a chooser whose show() was not
        // yet committed, so a repeated call from onResume does not open a second dialog.
        supportFragmentManager.executePendingTransactions()
        // A chooser already shown, or restored after recreation, is reused and gets the callback.
        val shown = supportFragmentManager.findFragmentByTag("ContentChooserFragment") as FileChooserDialogFragment?
       val fragment = shown ?: FileChooserDialogFragment.newInstanceWithTitleAndHidden(
            getString(R.string.select),
            path,
            false
        )
        fragment.callback = object
                : FileChooserDialogFragment.FileChooserCallback {
            override fun onFileSelected(path:String) {
                returnFile(File(path))
            }

            override fun onCancelled() {
                returnFile(null)
            }

            override fun onPathChanged(folder:String) {
                this@ContentChooserActivity.path = folder
                // The folder is kept in memory at once and written to preferences on the IO
                // dispatcher, so the next launch opens there.
                CoroutineScope(Dispatchers.IO).launch {
                    PrefsUtil.putString(this@ContentChooserActivity,
                        PATH_PREF_KEY,
                        folder
                    )
                }
            }
        }

        if (shown == null) {
            fragment.show(getSupportFragmentManager(), "ContentChooserFragment")
        }
    }

    fun showPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.permission_help_text)
        // Exit hands back the original request intent with RESULT_CANCELED.
        builder.setNegativeButton(R.string.exit){
            dialog: DialogInterface?, which: Int ->
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
        builder.setPositiveButton(R.string.setting){
                dialog: DialogInterface?, which: Int ->

            openAppSettings()
        }
        builder.show()
    }

    fun openAppSettings() {
        // Opens this app's system details page so the user can grant storage access by hand; on
        // returning, onResume checks again.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:" + getPackageName())
        intent.setData(uri)
        startActivity(intent)
    }
}

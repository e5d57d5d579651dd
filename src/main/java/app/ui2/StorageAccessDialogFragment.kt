/*
 * Shows a dialog that asks the user to grant access to a directory tree and, when the grant
 * succeeds, saves the tree URI in default shared preferences under the key "URI". newInstance puts
 * the path in the arguments, onCreateDialog reads it back, and tapping Open passes it on with
 * request code 101. onActivityResult handles that code. On RESULT_OK it persists the permission,
 * logs the directory's files and stores the URI; on any other result it returns early.
 */
package app.ui2

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import cn.talbetor.common.FileUtil
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import androidx.documentfile.provider.DocumentFile
import app.garvarex.DocumentViewModel

class StorageAccessDialogFragment : BaseFragment() {

    /**
     * Reassigned from the arguments each time the dialog is created; null when newInstance was
     * given no path.
     */
    var path: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached activity there is no context for the builder, so the base class's
        // dialog is returned.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)

        path = arguments?.getString(PATH_ARG)

        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_storage_access, null)

        return AlertDialog.Builder(activity)
            .setView(contentView)
            .setPositiveButton(R.string.open) { dialog, which ->
                val fragment = parentFragment ?: this@StorageAccessDialogFragment
                // Request code 101 must match the branch in onActivityResult. The parent fragment,
                // when there is one, is passed in place of this dialog.
                FileUtil.requestTreeAccessFromFragment(fragment, path, 101)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                Log.i(TAG, "cancel onClick")
            }
            .create()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = activity ?: return
        when (requestCode) {
            101 -> {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                val oldStringUri = sharedPreferences.getString("URI", null)
                val oldUri = if (oldStringUri != null) Uri.parse(oldStringUri) else null

                val treeUri = when (resultCode) {
                    Activity.RESULT_OK -> {
                        // A successful result with no data returns here, so nothing is stored and
                        // super is not called.
                        val treeUri = data?.data ?: return
                        Log.d(TAG, "Uri: $treeUri")
                        DocumentViewModel.persistUriPermission(activity, treeUri)
                        val pickedDir = DocumentFile.fromTreeUri(activity, treeUri)!!
                        // List all existing files inside picked directory
                        for (file in pickedDir.listFiles()) {
                            Log.d(
                                TAG,
                                "file:" + file.getName() + ",size:" + file.length()
                            )
                        }
                        // commit writes synchronously, so the new URI is already in preferences
                        // when this method returns.
                        sharedPreferences
                            .edit()
                            .putString("URI", treeUri.toString())
                            .commit()
                        treeUri
                    }
                    else -> null
                }
                // Any non-OK result for code 101 returns from this branch without calling
                // super.onActivityResult.
                when (resultCode) {
                    Activity.RESULT_OK -> {}
                    else -> {
                        if (treeUri != null) {
                            sharedPreferences
                                .edit()
                                .putString("URI", "$oldUri")
                                .commit()
                        }
                        return
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun handleRequestSuccess(request: Request, args: Bundle) {
        
    }

    override fun handleRequestError(request: Request, args: Bundle, code: Int) {

    }

    companion object {
        const val TAG = "StorageAccessDialogFrag"
        const val PATH_ARG = "path"

        /**
         * The path goes into the arguments bundle, which is kept when the fragment is recreated,
         * and is read back in onCreateDialog.
         */
        @JvmStatic
        fun newInstance(path: String?): StorageAccessDialogFragment {
            val args = Bundle()
            args.putString(PATH_ARG, path)
            val fragment = StorageAccessDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

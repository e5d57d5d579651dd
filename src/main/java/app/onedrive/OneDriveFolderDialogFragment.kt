/*
 * Shows a dialog for browsing OneDrive folders and choosing one, with navigation driven by a view
 * model. Creating the dialog inflates the layout, wires the list, observes the presenter's current
 * folder and asks it to list the root. Each folder that arrives updates folderId and rebuilds the
 * list with only directories and a leading ".." entry. Tapping a row asks the presenter to list
 * that item, so the observer fires again. Confirm hands the last recorded id to listener;
 * presenter must be set before the dialog is created or nothing is observed or loaded.
 */
package app.onedrive

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog

import app.ui.binding.LayoutFolderSelectorBinding

import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder

import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.fragment.DolphinFolderAdapter
import com.tellevo.file.fragment.x.onedrive.OneDriveFileItem

/**
 * A DialogFragment that shows ONLY folders from OneDrive.
 */
@RequiresApi(Build.VERSION_CODES.O)
class OneDriveFolderDialogFragment : BaseFragment() {

    private var binding: LayoutFolderSelectorBinding? = null
    private val adapter = DolphinFolderAdapter(1, ArrayList(), Color.GREEN)
    
    var presenter: OneDriveViewModel? = null
    var listener: OnFolderSelectedListener? = null
    /**
     * Holds the uriStr of the folder last shown; it stays null until the first folder arrives and
     * is null for a folder whose fileItem is null.
     */
    var folderId: String? = null

    interface OnFolderSelectedListener {
        fun onFolderSelected(folderId: String?)
    }

    companion object {
        const val ARG_TITLE = "title"
        /**
         * The arguments bundle is always attached, and stays empty when title is null.
         */
        fun newInstance(title: String?): OneDriveFolderDialogFragment {
            val fragment = OneDriveFolderDialogFragment()
            val args = Bundle()
            if (title != null) {
                args.putString(ARG_TITLE, title)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private fun setupList() {
        // Every row, including "..", is sent to listFolderOnly; the progress shown here is
        // dismissed by showFolder when the next folder arrives. Exceptions are printed and
        // swallowed, leaving the list as it was.
        adapter.setOnItemClickListener { _, _, position: Int ->
            try {
                val fileItem = adapter.getItem(position)
                if (fileItem != null && activity != null) {
                    presenter?.let {
                        showProgress("...", true)
                        it.listFolderOnly(fileItem)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding?.rv?.adapter = adapter
    }

    private fun showFolder(dir: Folder) {
        binding?.pathTv?.text = dir.fileItem?.name.toString()
        // Drop any existing ".." entry
        dir.fileItems?.removeIf { 
            it.name == ".."
        }

        // Add a ".." entry leading to the parent folder
        if (dir.fileItem != null) {
            val fileItem = OneDriveFileItem()
            fileItem.setDirectory(true)
            fileItem.name = ".."
            fileItem.setIconUrl("drawable://" + R.drawable.folder)
            fileItem.color = Color.WHITE
            fileItem.parentId = presenter?.getParentId(dir.fileItem?.uriStr)
            
            if (dir.fileItem?.uriStr != null) {
                // Inserting at index 0 puts ".." first, and only when the current folder has a
                // uriStr.
                dir.fileItems?.add(0, fileItem)
            }
        }

        // Only show folders
        adapter.setNewData(dir.fileItems?.filter { it.isDirectory })
        dismissProgress()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            binding = LayoutFolderSelectorBinding.inflate(LayoutInflater.from(it), null, false)
            setupList()
            
            presenter?.let { p ->
                p.currentFolder.observe(this) { dir -> 
                    folderId = dir.fileItem?.uriStr
                    // If a special folder type, get the real OneDrive ID
                    val current = dir.fileItem
                    if (current is OneDriveFileItem) {
                        folderId = current.uriStr
                    }
                    showFolder(dir)
                }
                showProgress("...", true)
                // Passing null requests the top-level listing.
                p.listFolderOnly(null)
            }
            
            val alertDialogBuilder = AlertDialog.Builder(it, R.style.RoundShapeTheme)
            // binding was assigned just above in this block, so it is non-null here.
            alertDialogBuilder.setView(binding!!.root)
            alertDialogBuilder.setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, _ ->
                dialogInterface.dismiss()
            }
            alertDialogBuilder.setPositiveButton(R.string.confirm) { dialogInterface: DialogInterface, _ ->
                listener?.onFolderSelected(folderId)
                dialogInterface.dismiss()
            }
            alertDialogBuilder.setOnDismissListener {
                // Nothing
            }
            return alertDialogBuilder.create()
        }
        // Without an activity, the superclass dialog is returned with no folder list.
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Request results are not handled here; folder data arrives only through the presenter's
     * currentFolder.
     */
    override fun handleRequestError(request: Request?, resultData: Bundle?, errorCode: Int) {}

    override fun handleRequestSuccess(request: Request?, resultData: Bundle?) {}
}

/*
 * Shows a folder picker dialog that browses folders through the presenter and hands the confirmed
 * path to the listener. When the dialog is created, it inflates the layout, attaches the adapter,
 * observes the presenter's folderLive and pathLive, and asks for the root listing. Each row click
 * caches data and fetches that folder. Every folderLive emission then refreshes the path text and
 * the directory-only list, and closes the progress indicator. Each pathLive value becomes the
 * selected path, which Confirm delivers; presenter and listener must be assigned before the dialog
 * is created.
 */
package app.result

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.ui.binding.LayoutFolderSelectorBinding
import app.ui2.BundleFactory
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.fragment.DolphinFolderAdapter

class DropboxFolderDialogFragment : BaseFragment() {

	companion object {
		const val TAG = "DropboxFolderDialogFrag"
		const val ARG_TITLE = "title"
		const val ARG_PATH = "path"

		/**
		 * The path is always stored through BundleFactory, while the title is added only when
		 * non-null.
		 */
		fun newInstance(title: String?, path: String?): DropboxFolderDialogFragment {
			val args = BundleFactory.newBundle(ARG_PATH, path)
			if (title != null) {
				args.putString(ARG_TITLE, title)
			}
			val fragment = DropboxFolderDialogFragment()
			fragment.arguments = args
			return fragment
		}
	}

	/**
	 * Read when the dialog is created and on each row click; if it is null, nothing is observed or
	 * fetched.
	 */
	var presenter: DropboxVM? = null
	private var binding: LayoutFolderSelectorBinding? = null

	var listener: OnFolderSelectedListener? = null
	interface OnFolderSelectedListener {
		fun onFolderSelected(id : String)
	}

	/**
	 * Starts empty and is replaced by every pathLive value, including null.
	 */
	private var selectedPath: String? = ""

	/**
	 * Built once per fragment; its data is replaced on each folder load.
	 */
	private val adapter: DolphinFolderAdapter = DolphinFolderAdapter(1, ArrayList(), Color.GREEN)

	private fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		try {
			val item = adapter.getItem(position)
			if (item != null) {
				val context = getActivity()
				if (context != null) {
					val presenter = this.presenter
					if (presenter != null) {
						// The progress shown here is dismissed in bindFolder when the next folder
						// arrives.
						showProgress("...", true)
						// The ".." row only navigates, so no name or parent is cached for it.
						if (".." != item.name) {
							presenter.cacheFolderName(item.absPath, item.name)
							// currentPath is read before fetchFoldersOnly is called, so it records
							// the folder being left.
							presenter.cacheParentId(item.absPath, presenter.currentPath)
						}
						presenter.fetchFoldersOnly(
							context,
							item.absPath,
							item.path
						)
					}
				}
			}
		}
		catch (e: Exception) {
			// Any failure is only printed, and the click is otherwise ignored.
			e.printStackTrace()
		}
	}

	private fun setupAdapter() {
		adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { quickAdapter, view, position ->
			onItemClick(quickAdapter, view, position)
		})
		val binding = this.binding
		if (binding != null) {
			val recyclerView = binding.rv
			if (recyclerView != null) {
				recyclerView.adapter = adapter
			}
		}
	}

	private fun bindFolder(dir: Folder) {
		val binding = this.binding
		if (binding != null) {
			val pathText = binding.pathTv
			if (pathText != null) {
				pathText.setText(
					dir.fileItem?.absPath.toString()
				)
			}
		}
		// For example, fileItems [a (dir), b.txt, c (dir)] gives [a, c], and a null list passes
		// null to setNewData.
		val list = dir.fileItems
		var folders: ArrayList<FileItem>? = null
		if (list != null) {
			folders = ArrayList()
			val it = list.iterator()
			while (it.hasNext()) {
				val item = it.next()
				if (item.isDir) {
					folders.add(item)
				}
			}
		}
		adapter.setNewData(folders)
		dismissProgress()
	}

	private fun onFolderLoaded(
		folder: Folder
	) {
		bindFolder(folder)
	}

	private fun setSelectedPath(
		path: String?
	) {
		selectedPath = path
	}

	private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
		dialogInterface.dismiss()
	}

	private fun onConfirmClick(dialogInterface: DialogInterface, which: Int) {
		val id = selectedPath
		val listener = this.listener
		// A null path is sent as an empty string, so the listener never receives null.
		if (id == null) {
			listener?.onFolderSelected("")
		}
		else {
			listener?.onFolderSelected(id)
		}
		// The dialog closes only after the listener has been called.
		dismissDialog(dialogInterface, which)
	}

	private fun onCancelClick(
		dialogInterface: DialogInterface,
		which: Int
	) {
		dismissDialog(dialogInterface, which)
	}

	private fun onDismissed(
		dialog: DialogInterface?
	) {}

	override fun onCreateDialog(
		savedInstanceState: Bundle?
	): Dialog {
		val context = getActivity()
		if (context != null) {
			this.binding = LayoutFolderSelectorBinding.inflate(
				LayoutInflater.from(
					context
				), null as ViewGroup?, false
			)
			setupAdapter()
			val presenter = this.presenter
			if (presenter != null) {
				// folder!! requires that folderLive never emits null; both observers follow this
				// fragment's lifecycle.
				presenter.folderLive.observe(
					this, { folder: Folder? ->
					onFolderLoaded(folder!!)
				})
				presenter.pathLive.observe(
					this, { path: String? ->
					setSelectedPath(path)
				})
				showProgress("...", true)
				// An empty path requests the starting listing.
				presenter.fetchFoldersOnly(context, "", null)
			}
			val alertDialogBuilder = AlertDialog.Builder(
				context,
				R.style.RoundShapeTheme
			)
			val binding = this.binding
			// The binding is non-null here because it was inflated above in this branch.
			alertDialogBuilder.setView(binding!!.root)
			alertDialogBuilder.setNegativeButton(
				R.string.cancel,
				DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
					onCancelClick(dialogInterface, which)
				})
			alertDialogBuilder.setPositiveButton(
				R.string.confirm,
				DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
					onConfirmClick(
						dialogInterface,
						which
					)
				})
			alertDialogBuilder.setOnDismissListener(
				{ dialog: DialogInterface? ->
					onDismissed(dialog)
				})
			return alertDialogBuilder.create()
		}
		// Without an activity, the base class's dialog is returned instead.
		return super.onCreateDialog(savedInstanceState)
	}

	override fun handleRequestSuccess(
		request: Request?,
		bundle: Bundle?
	) {}

	override fun handleRequestError(
		request: Request?,
		bundle: Bundle?,
		statusCode: Int
	) {}
}

/*
 * Shows the contents of a files list as a RecyclerView. The list is fetched from a shared parcel
 * cache by the UUID passed in the fragment's arguments. newInstance stores the UUID, and onCreate
 * resolves it and sets the toolbar title to the folder path. onCreateView then builds the rows.
 * Depending on the companion flag groupByFolder, folders become expandable nodes fed through
 * ItemBuilder into an expand-mode adapter, or folders and their files are appended to one flat
 * list shown by FixFilesAdapter. The flag is shared by every instance, and onCreateView relies on
 * the list resolved in onCreate.
 */
package app.ui2

import android.os.Bundle
import android.os.ParcelUuid
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BaseAdapter2
import app.adapter.ExpandMode
import app.archive.ParcelCache
import divider.DividerDecoration
import app.file.group.FileListData
import app.file.group.FileListData.FolderNode
import app.file.group.FileListData.FolderNode.FileNode
import app.list.ItemBuilder
import app.ui.binding.FixFilesBinding
import androidx.core.os.BundleCompat
import cn.talbetor.model.IFile
import cn.talbetor.model.IFilesList
import com.tellevo.base.TimedFragment
import com.tellevo.file.R
import com.tellevo.file.activity.FragmentContainerActivity
import com.tellevo.file.fragment.FixFilesAdapter

class FixFilesFragment : TimedFragment() {
    companion object {
        const val TAG = "FixFilesFragment"
        const val ARG_UUID = "uuid"

        /**
         * The UUID goes into the fragment's arguments so it survives recreation; onCreate reads it
         * back under ARG_UUID.
         */
        @JvmStatic
        fun newInstance(uuid: ParcelUuid): FixFilesFragment {
            val fragment = FixFilesFragment()
            Bundle().apply {
                putParcelable(ARG_UUID, uuid)
            }.also {
                fragment.arguments = it
            }
            return fragment
        }

        // Shows folders as expandable groups instead of one flat list
        @JvmField
        var groupByFolder = true
    }

    /**
     * Stays null when no UUID argument was given or the cache has no entry for it; onCreateView
     * then shows only an unlabelled root group or an empty flat list.
     */
    private var filesList: IFilesList? = null
    private lateinit var binding: FixFilesBinding
    private var adapter: FixFilesAdapter? = null
    /**
     * Created with every fragment, but attached to the RecyclerView only in grouped mode.
     */
    private val expandAdapter = BaseAdapter2(ExpandMode.SHOW_EXPAND)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val uuid = BundleCompat.getParcelable(it, ARG_UUID, ParcelUuid::class.java)
            if (uuid != null) {
                // The nullable cast turns a missing cache entry into null, but an entry of another
                // type still throws ClassCastException.
                filesList = ParcelCache.getInstance()[uuid.uuid] as IFilesList?
                if (activity is FragmentContainerActivity) {
                    (activity as FragmentContainerActivity).setToolbarTitle(filesList?.folderPath)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root view.
        binding = FixFilesBinding.inflate(inflater, null, false)
        val fileListDataList: MutableList<FileListData> = ArrayList<FileListData>()


        // A single root group labelled with the folder path; in grouped mode its children are the
        // folder nodes built below.
        val listData = FileListData().apply {
            label = filesList?.folderPath
        }
        fileListDataList.add(listData)
        // Read only by the flat adapter; it starts with the top-level files, and folders are
        // appended after them.
        val fileHighLightItems: MutableList<IFile> = ArrayList()
        filesList?.fileItems?.let {
            fileHighLightItems.addAll(it)
        }
        filesList?.folders?.let {
            val nodes: MutableList<FolderNode> = ArrayList()
            for (folder in it) {
                // Example: a folder holding files a and b becomes one FolderNode with two FileNode
                // children when grouping, or the three flat entries folder, a, b otherwise.
                if (groupByFolder) {
                    val node = FolderNode()
                    val children: MutableList<FileNode> = ArrayList()
                    folder.fileItems?.forEach { item ->
                        children.add(FileNode().apply { this.item = item })
                    }
                    node.file = folder
                    node.children = children
                    nodes.add(node)
                } else {
                    fileHighLightItems.add(folder)
                    folder.fileItems?.let { items ->
                        fileHighLightItems.addAll(items)
                    }
                }
            }
            // Assigned whenever folders is non-null, so in flat mode the root group gets an empty
            // child list.
            listData.children = nodes
        }
        // The divider is added only while attached to an activity, because the builder needs a
        // context to resolve its color and dimension resources.
        activity?.let {
            binding.recyclerView.addItemDecoration(
                DividerDecoration.Builder(it)
                    .colorResId(R.color.line)
                    .sizeResId(R.dimen.line1px)
                    .marginResId(
                        R.dimen.divider_horizontal,
                        R.dimen.divider_horizontal
                    )
                    .build()
            )
        }
        if (groupByFolder) {
            // Inside apply, adapter and layoutManager resolve to the RecyclerView's own
            // properties, not the fragment's adapter field, which stays null in this mode.
            binding.recyclerView?.apply {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                adapter = expandAdapter
            }
            val items = ItemBuilder.toItems(fileListDataList)
            // ItemBuilder converts the single root group, with its folder nodes, into the expand
            // adapter's root items.
            expandAdapter.rootItems.setItems(items)
        } else {
            adapter = FixFilesAdapter(fileHighLightItems)
            binding.recyclerView.adapter = adapter
        }

        return binding.root
    }
}

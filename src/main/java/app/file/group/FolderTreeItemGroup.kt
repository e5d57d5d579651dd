/*
 * Binds a folder row of the file tree. The row starts collapsed and builds its child rows from the
 * node's file list through ItemBuilder. It shows the folder name, a generic folder or file icon,
 * and a checkbox tied to the node's checked flag. An optional app indicator comes from the folder
 * item's indicatorPath or from a Rule looked up by the item's color. Rows that have a Rule consume
 * long presses.
 */
package app.file.group

import android.content.pm.PackageInfo
import android.graphics.Rect
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.glide.fetch.TypedRequestManager
import app.recycler.AppHolder
import cn.talbetor.model.Folder
import cn.talbetor.model.IFile
import com.tellevo.file.R
import com.tellevo.file.file.FileIcons
import com.tellevo.file.file.Rule
import com.tellevo.file.CrashHandler
import tree.TreeItemGroup
import tree.TreeNode
import app.list.ItemBuilder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import app.garvarex.TraverseViewModel

class FolderTreeItemGroup: TreeItemGroup<FileListData.FolderNode>() {

    val imageLoader = ImageLoader.getInstance()
    /**
     * fileOptions holds FileIcons.fileOptions() and folderOptions holds
     * FileIcons.folderOptions(). Folder entries use folderOptions, and any other IFile uses
     * fileOptions.
     */
    val fileOptions = FileIcons.fileOptions()
    val folderOptions = FileIcons.folderOptions()
    val imageOptions = FileIcons.imageOptions()
    val videoOptions = FileIcons.videoOptions()
    val thumbnailOptions = FileIcons.thumbnailOptions()
    val appOptions = FileIcons.appOptions()

    init {
        // Folder groups start collapsed, so their file rows are not shown until the group is
        // expanded.
        expanded = false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        super.getItemOffsets(outRect, view, parent, state, position)
        // Set after super, so this 1-pixel top gap replaces whatever top offset the parent class
        // chose.
        outRect.top = 1
    }
    override fun getLayoutId(): Int {
        return R.layout.item_fix_folder
    }

    override fun bindData(viewHolder: AppHolder) {
        viewHolder.setText(R.id.text, data?.file?.name)
        var file: IFile? = data?.file
        var options: DisplayImageOptions? = folderOptions
        var rule: Rule? = null
        var packageName: String? = null
        if (file is Folder) {
            packageName = file.fileItem?.indicatorPath
            // The item's color is used as a key into TraverseViewModel.entryById; a null color or
            // a missing entry leaves rule null.
            rule = file.fileItem?.color?.let {
                TraverseViewModel.entryById[it]
            }
        } else {
            options = fileOptions
        }

        val image_Icon = viewHolder.getView<ImageView>(R.id.image_Icon)
        // A null URI means nothing is fetched; the icon comes from the options' image for an empty
        // URI.
        imageLoader.displayImage(null,image_Icon,options)
        val cbFolder = viewHolder.getView<CheckBox>(R.id.cbFolder)
        // The listener is cleared before setChecked so that restoring the state does not fire a
        // listener left by an earlier bind.
        cbFolder?.setOnCheckedChangeListener(null)
        data?.let {
            viewHolder.setChecked(R.id.cbFolder, it.checked)
        }
        cbFolder?.setOnCheckedChangeListener { _, isChecked ->
            data?.checked = isChecked
        }
        val fileView = viewHolder.getView<View>(R.id.fileView)
        val info = viewHolder.getView<TextView>(R.id.info)
        if (rule != null) {
            // The folder item's indicatorPath takes precedence; rule.pkg is used only when that is
            // null.
            if (packageName == null) {
                packageName = rule.pkg
            }
            // Returning true consumes the long press for rows with a rule. Other rows get a null
            // listener, so a recycled view does not keep that behaviour.
            fileView.setOnLongClickListener { true }
        } else {
            fileView.setOnLongClickListener(null)
        }
        val indicator_icon = viewHolder.getView<ImageView>(R.id.indicator_icon)
        indicator_icon.visibility = View.GONE
        // getPackageInfo throws for an unknown package name. The exception is reported and the
        // indicator stays hidden.
        if (packageName != null) {
            try {
                var packageInfo: PackageInfo? = null
                packageInfo = viewHolder.itemView?.context?.packageManager?.getPackageInfo(packageName, 0)
                if (packageInfo != null) {
                    indicator_icon.visibility = View.VISIBLE
                    (com.bumptech.glide.Glide.with(indicator_icon) as TypedRequestManager)
                        .load(packageInfo)
                        .placeholder(R.drawable.transparent)
                        .into(indicator_icon)
                }
            } catch (e: Exception) {
                CrashHandler.reportToCrashlytics(e)
            }
        }
    }

    override fun createChildItems(data: FileListData.FolderNode): MutableList<TreeNode<*>>? {
        // Child rows are built from data.children, with this group passed as their parent.
        return ItemBuilder.toItems(data.children, null, this)
    }
}

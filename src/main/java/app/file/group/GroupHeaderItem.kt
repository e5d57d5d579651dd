/*
 * Renders an expandable group header in a tree list, showing the label of its FileListData and a
 * checkbox bound to the data's checked flag, and builds the group's child nodes from the data's
 * children.
 */
package app.file.group

import android.graphics.Rect
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.recycler.AppHolder
import com.tellevo.file.R
import app.list.ItemBuilder
import tree.TreeItemGroup
import tree.TreeNode

class GroupHeaderItem : TreeItemGroup<FileListData>() {

    /**
     * Groups start expanded.
     */
    init {
        expanded = true
    }

    override fun getLayoutId(): Int {
        return R.layout.item_fix_group
    }

    override fun bindData(viewHolder: AppHolder) {
        viewHolder.setText(R.id.groupTitle, data?.label)
        // The listener is removed before setting the checked state, so rebinding a reused view
        // does not fire a listener left from an earlier binding.
        val cbGroup = viewHolder.getView<CheckBox>(R.id.cbGroup)
        if (cbGroup != null) {
            cbGroup.setOnCheckedChangeListener(null)
        }
        if (data != null) {
            viewHolder.setChecked(R.id.cbGroup, data!!.checked)
        }
        if (cbGroup != null) {
            cbGroup.setOnCheckedChangeListener { buttonView, isChecked ->
                setGroupChecked(buttonView, isChecked)
            }
        }
    }

    /**
     * Updates only the group's own data flag.
     */
    private fun setGroupChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (data != null) {
            data!!.checked = isChecked
        }
    }

    override fun createChildItems(data: FileListData): List<TreeNode<*>?>? {
        return ItemBuilder.toItems(data.children, parent = this)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView?, state: RecyclerView.State?, position: Int) {
        super.getItemOffsets(outRect, view, parent, state, position)
        // A 1-pixel bottom offset separates each header from the next row.
        outRect.bottom = 1
    }


}

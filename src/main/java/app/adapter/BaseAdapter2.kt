package app.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.AppHolder
import tree.TreeItemGroup
import tree.TreeNode

/**
 * Adapter of a tree list: shows the root rows and the children of expanded groups; a tap folds or
 * unfolds a group (as the mode allows) and opens any other row.
 */
open class BaseAdapter2(val mode: ExpandMode = ExpandMode.SHOW_EXPAND) : RecyclerView.Adapter<AppHolder>() {
    private val shown = ArrayList<TreeNode<*>>()

    val rootItems = RootItems()

    inner class RootItems {
        val items = ArrayList<TreeNode<*>>()

        fun setItems(list: List<TreeNode<*>>) {
            items.clear()
            items.addAll(list)
            refresh()
        }
    }

    private fun isOpen(group: TreeItemGroup<*>): Boolean {
        return mode == ExpandMode.SHOW_ALL || group.expanded
    }

    private fun addShown(node: TreeNode<*>) {
        shown.add(node)
        if (node is TreeItemGroup<*> && isOpen(node)) {
            node.children?.forEach { child -> if (child != null) addShown(child) }
        }
    }

    fun refresh() {
        shown.clear()
        rootItems.items.forEach { addShown(it) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): TreeNode<*> = shown[position]

    override fun getItemCount(): Int = shown.size

    override fun getItemViewType(position: Int): Int = shown[position].getLayoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
        val holder = AppHolder.create(parent, viewType)
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val node = shown[position]
            if (node is TreeItemGroup<*>) {
                if (mode == ExpandMode.SHOW_EXPAND) {
                    node.expanded = !node.expanded
                    refresh()
                }
            } else {
                node.openFile(holder)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
        shown[position].bindData(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return shown[position].getSpanSize(layoutManager.spanCount)
                }
            }
        }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position != RecyclerView.NO_POSITION && position < shown.size) {
                    shown[position].getItemOffsets(outRect, view, parent, state, position)
                }
            }
        })
    }
}

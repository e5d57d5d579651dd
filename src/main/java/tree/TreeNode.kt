package tree

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.recycler.AppHolder

/**
 * One row of a tree list: holds its data, knows its layout and binds it.
 */
abstract class TreeNode<D> {
    /** The group this row belongs to; null for a root row. */
    var parent: TreeItemGroup<*>? = null

    var data: D? = null
        set(value) {
            field = value
            onDataSet(value)
        }

    protected open fun onDataSet(data: D?) {
    }

    abstract fun getLayoutId(): Int

    /** Spans taken in a grid of totalSpanSize spans; the whole row by default. */
    open fun getSpanSize(totalSpanSize: Int): Int {
        return totalSpanSize
    }

    open fun bindData(viewHolder: AppHolder) {
    }

    /** A tap on the row. */
    open fun openFile(viewHolder: AppHolder) {
    }

    open fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView?, state: RecyclerView.State?, position: Int) {
    }
}

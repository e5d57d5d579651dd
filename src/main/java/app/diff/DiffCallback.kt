/*
 * Adapts DiffUtil.Callback to two stored lists, so subclasses only compare item pairs: DiffUtil's
 * positions index oldItems and newItems before isSameItem or isSameContent runs.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil

abstract class DiffCallback<T>(
    oldList: List<T>,
    newList: List<T>
) : DiffUtil.Callback() {

    @JvmField
    val oldItems: List<T> = oldList

    @JvmField
    val newItems: List<T> = newList

    open override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return isSameContent(oldItems[oldItemPosition], newItems[newItemPosition])
    }

    open override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return isSameItem(oldItems[oldItemPosition], newItems[newItemPosition])
    }

    open override fun getNewListSize(): Int {
        return newItems.size
    }

    open override fun getOldListSize(): Int {
        return oldItems.size
    }

    /**
     * DiffUtil asks this only for pairs that isSameItem already matched.
     */
    abstract fun isSameContent(oldItem: T, newItem: T): Boolean
    abstract fun isSameItem(oldItem: T, newItem: T): Boolean
}

/*
 * Changes adapter.data directly and then tells the adapter what changed. With notifyEnabled it
 * sends a precise insert, remove or change notice at the position given by toAdapterPosition;
 * otherwise it calls notifyDataChanged. Data is read and written by raw item index, and the mapped
 * positions are used only in notifications. clear and removeAll always do a full refresh.
 */
package app.adapter2

import app.recycler.RecyclerAdapter

open class ItemManager<T>(adapter: RecyclerAdapter<T>) : BaseItemManager<T>(adapter) {

    override fun insert(position: Int, item: T) {
        adapter.data.add(position, item)
        if (notifyEnabled)
            adapter.notifyItemInserted(toAdapterPosition(position))
        else
            notifyDataChanged()
    }

    override fun append(item: T) {
        adapter.data.add(item)
        if (notifyEnabled)
            // After the add, the new item sits at size - 1; for example, a list that grows to 5
            // reports index 4, mapped.
            adapter.notifyItemInserted(toAdapterPosition(adapter.data.size - 1))
        else
            notifyDataChanged()
    }

    override fun insertAll(position: Int, items: List<T>) {
        adapter.data.addAll(position, items)
        if (notifyEnabled) {
            adapter.notifyItemRangeInserted(toAdapterPosition(position), items.size)
        } else {
            notifyDataChanged()
        }
    }

    override fun appendAll(items: List<T>) {
        adapter.data.addAll(items)
        if (notifyEnabled)
            // The first appended index is the new size minus the count; 3 existing plus 2 appended
            // gives size 5 and start index 3.
            adapter.notifyItemRangeInserted(toAdapterPosition(adapter.data.size - items.size), items.size)
        else
            notifyDataChanged()
    }

    override fun clear() {
        adapter.clearData()
        notifyDataChanged()
    }

    override fun getItem(position: Int): T {
        return adapter.data[position]
    }

    override fun indexOf(item: T): Int {
        return adapter.data.indexOf(item)
    }

    override fun removeAt(position: Int) {
        adapter.data.removeAt(position)

        if (notifyEnabled)
            adapter.notifyItemRemoved(toAdapterPosition(position))
        else
            notifyDataChanged()
    }

    override fun remove(item: T) {
        val pos = indexOf(item)
        // An item that is not in the list leaves the data unchanged and sends no notification.
        if (pos < 0) return
        // remove drops the first equal element, which is the same one indexOf found, so pos
        // matches the removed slot.
        adapter.data.remove(item)
        if (notifyEnabled)
            adapter.notifyItemRemoved(toAdapterPosition(pos))
        else
            notifyDataChanged()
    }

    override fun removeAll(items: List<T>) {
        // Every element equal to any given item is removed, so the removed positions can be
        // scattered; a full refresh covers them.
        adapter.data.removeAll(items)
        notifyDataChanged()
    }

    override fun setItems(items: List<T>) {
        // The size is taken before replaceData, because afterwards adapter.data holds the new
        // items.
        val oldSize = adapter.data.size
        replaceData(items.toMutableList())

        // A range change is sent only when the count stays the same; for example, 4 old and 4 new
        // items notify range 0 with count 4. Any size change triggers a full refresh.
        if (notifyEnabled && oldSize == items.size)
            adapter.notifyItemRangeChanged(0, items.size)
        else
            notifyDataChanged()
    }

    override fun setItem(position: Int, item: T) {
        adapter.data[position] = item
        if (notifyEnabled)
            adapter.notifyItemChanged(toAdapterPosition(position))
        else
            notifyDataChanged()
    }

    /**
     * When notifyEnabled is false the block does not run at all; only a full refresh happens.
     */
    fun runWithNotify(block: () -> Unit) {
        if (notifyEnabled)
            block()
        else
            notifyDataChanged()
    }

    fun getItems() = adapter.data

    fun replaceData(items: MutableList<T>) {
        adapter.replaceData(items)
    }
}

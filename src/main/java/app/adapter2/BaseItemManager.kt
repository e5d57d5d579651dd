/*
 * Lets callers edit an adapter's item list and translate between item indices and adapter
 * positions. The adapter is shared, and subclasses change its data directly. An ordered chain of
 * IndexMappers converts item indices to adapter positions, and converts back in the reverse order.
 * The notifyEnabled flag chooses between exact change notifications and a full refresh.
 */
package app.adapter2

import app.recycler.RecyclerAdapter

abstract class BaseItemManager<T>(var adapter: RecyclerAdapter<T>) {
    // When false, every change falls back to notifyDataSetChanged()
    open var notifyEnabled: Boolean = false
    /**
     * Stays null until the first addMapper call; while null, both position conversions return
     * their input unchanged.
     */
    var mappers: ArrayList<IndexMapper>? = null
    var tag: Any? = null

    /**
     * The list is not checked for duplicates, so adding the same mapper twice makes it apply
     * twice.
     */
    open fun addMapper(itemInterface: IndexMapper) {
        if (mappers == null)
            mappers = ArrayList()
        mappers?.add(itemInterface)
    }

    abstract fun insert(position: Int, item: T)
    abstract fun append(item: T)
    abstract fun insertAll(position: Int, items: List<T>)
    abstract fun appendAll(items: List<T>)
    abstract fun clear()
    abstract fun getItem(position: Int): T
    abstract fun indexOf(item: T): Int

    abstract fun removeAt(position: Int)
    abstract fun remove(item: T)
    abstract fun removeAll(items: List<T>)
    abstract fun setItems(items: List<T>)
    /**
     * Each mapper receives the previous mapper's output. For example, two mappers that each add 1
     * turn index 3 into adapter position 5.
     */
    open fun toAdapterPosition(index: Int): Int {
        var result = index
        mappers?.forEach {
            result = it.mapToAdapter(result)
        }
        return result
    }

    open fun toItemPosition(position: Int): Int {
        var result = position
        // Uses the reverse of the insertion order used by toAdapterPosition.
        mappers?.asReversed()?.forEach { mapper ->
            result = mapper.mapToItem(result)
        }
        return result
    }

    abstract fun setItem(position: Int, item: T)

    /**
     * ItemManager routes every full refresh through this method, so an override changes all of
     * those fallbacks.
     */
    open fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Removes only the first matching mapper, and does nothing if no mapper was ever added.
     */
    open fun removeMapper(itemInterface: IndexMapper) {
        mappers?.remove(itemInterface)
    }

    // Maps item indices to adapter positions and back
    interface IndexMapper {
        fun mapToAdapter(index: Int): Int
        fun mapToItem(position: Int): Int
    }

}

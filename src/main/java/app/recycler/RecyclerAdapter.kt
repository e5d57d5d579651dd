/*
 * Base RecyclerView adapter that keeps its items in a list and uses each position's layout id as
 * the view type. Each holder gets click and long-click listeners once, at creation. Those
 * listeners report layout positions mapped through a lazily created ItemManager. Subclasses supply
 * layouts and bind items in onBindItem.
 */
package app.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.ItemManager

/**
 * 封装好item管理 (使用[ItemManager]）
 * 布局的绑定, 点击事件等
 */
abstract class RecyclerAdapter<T>: RecyclerView.Adapter<AppHolder>() {
    open val data = mutableListOf<T>()
    open val itemManager: ItemManager<T> by lazy {
        ItemManager(this)
    }

    override fun getItemCount() = data.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder passes it to AppHolder.create.
     */
    override fun getItemViewType(position: Int) = getLayoutId(position)

    abstract fun getLayoutId(position: Int): Int

    /**
     * 获取position对应的数据源的位置（与布局位置区分）
     * @see [ItemManager.toItemPosition]
     */
    open fun toItemPosition(position: Int) = itemManager.toItemPosition(position)

    /**
     * 清空数据
     */
    open fun clearData() {
        data.clear()
    }

    fun <D> getItemSafely(position: Int): D? {
        // Any exception from getItem, such as a position at or past data.size, is printed and
        // turned into null.
        return try { getItem(position) as D } catch (e: Exception) { e.printStackTrace(); null }
    }

    open fun getItem(position: Int): T? {
        // Negative positions, e.g. RecyclerView.NO_POSITION (-1), give null instead of indexing.
        return if (position < 0) null else data[position]
    }

    /**需要使用GridLayoutManager的才需要执行*/
    open fun getSpanSize(position: Int, maxSpan: Int): Int {
        // By default every item fills the whole row of maxSpan columns.
        return maxSpan
    }

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
        onBindItem(holder, getItem(position), position)
    }

    /**不需要再绑定点击事件*/
    open fun onBindItem(holder: AppHolder, item: T?, position: Int) {
    }

    /**添加点击事件*/
    open fun setClickListeners(viewHolder: AppHolder, view: View) {
        // An existing click listener is kept. The position is read from layoutPosition at click
        // time, so it follows moves after binding.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener {
                itemClickListener?.invoke(viewHolder, itemManager.toItemPosition(viewHolder.layoutPosition))
            }
        }
        if (!view.isLongClickable) {
            view.setOnLongClickListener {
                // With no listener set this returns false, leaving the long click unconsumed.
                itemLongClickListener?.invoke(viewHolder, itemManager.toItemPosition(viewHolder.layoutPosition)) ?: false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
        val holder = AppHolder.create(parent, viewType)
        setClickListeners(holder, holder.itemView)
        return holder
    }

    open fun setData(data: List<T>?) {
        // Null leaves the current data untouched, while an empty list clears it.
        if (data == null) return
        this.data.clear()
        this.data.addAll(data)
    }

    var itemLongClickListener: ((h: AppHolder, position: Int) -> Boolean)? = null
    var itemClickListener: ((h: AppHolder, position: Int) -> Unit)? = null

    open fun setOnItemClickListener(onItemClickListener: (holder: AppHolder, position: Int) -> Unit) {
        this.itemClickListener = onItemClickListener
    }

    open fun setOnItemLongClickListener(onItemLongClickListener: (holder: AppHolder, position: Int) -> Boolean) {
        this.itemLongClickListener = onItemLongClickListener
    }
}

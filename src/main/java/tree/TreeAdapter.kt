/*
 * Shows a list of tree nodes in a recycler adapter and lets callers find a node by key.
 * TreeAdapter replaces the base manager with a Wrapper, which passes each list change to that
 * manager and then updates itemsByKey, a map from each KeyedTreeNode's key to its node. findItem
 * reads that map, and positionOf turns the found node into an index through the manager's indexOf.
 * Nodes that are not KeyedTreeNode never enter the map, so they can't be found by key.
 */
package tree

import app.adapter2.BaseItemManager
import app.recycler.RecyclerAdapter
import app.tree.KeyedTreeNode
import tree.TreeNode
import app.adapter.BaseAdapter2
import app.adapter.ExpandMode

class TreeAdapter(type: ExpandMode=ExpandMode.SHOW_EXPAND): BaseAdapter2<TreeNode<*>>(type){
    /**
     * Built on first use around the manager from the base class's getManager, so every later call
     * returns the same Wrapper.
     */
    private val lazyManager = lazy{Wrapper(this,super.getManager())}
    /**
     * Keys are matched by equals and hashCode, and a node cached later with an equal key replaces
     * the earlier one.
     */
    private val itemsByKey = HashMap<Any?, TreeNode<*>>()
    override fun getManager(): Wrapper {
        return lazyManager.value
    }
    /**
     * Returns -1 when no node is cached under the key, such as a key never added or one dropped by
     * a remove method.
     */
    fun positionOf(key: Any): Int{
        val item= findItem(key) ?: return -1
        return getManager().indexOf(item)
    }
    fun findItem(key: Any?): TreeNode<*>?{
        if(key==null){return null}
        return itemsByKey[key]
    }
    override fun setData(data: List<TreeNode<*>>?) {
        // Caching runs after super.setData so it reads the items the base class has just stored.
        super.setData(data)
        getManager().cacheItems(items)
    }
    // Forwards every call to the base manager and keeps itemsByKey in sync with the items.
    inner class Wrapper(adapter: RecyclerAdapter<TreeNode<*>>, var delegate: BaseItemManager<TreeNode<*>?>): BaseItemManager<TreeNode<*>?>(adapter){
        /**
         * Both are cleared so no key is left pointing at a node that is no longer in the list.
         */
        override fun clear() { delegate.clear(); itemsByKey.clear() }
        override fun setItems(items: MutableList<TreeNode<*>?>) {
            delegate.setItems(items);cacheItems(items)
        }
        override fun insertAll(position: Int, items: MutableList<TreeNode<*>?>) {
            delegate.insertAll(position, items);cacheItems(items)
        }
        override fun appendAll(items: MutableList<TreeNode<*>?>) {
            delegate.appendAll(items);cacheItems(items)
        }
        override fun setItem(position: Int, item: TreeNode<*>?) {
            delegate.setItem(position, item);cacheItemAt(position,item)
        }
        override fun addItem(item: TreeNode<*>?) {
            // The index for cacheItemAt is looked up after the add, but cacheItemAt caches by key
            // only.
            delegate.addItem(item);cacheItemAt(indexOf(item),item)
        }

        override fun removeItem(item: TreeNode<*>?) {
            delegate.removeItem(item);if(item is KeyedTreeNode<*>){itemsByKey.remove(item.key)}

        }
        override fun insertItem(position: Int, item: TreeNode<*>?) {
            delegate.insertItem(position, item);cacheItemAt(position,item)
        }

        override fun removeAt(position: Int) {
            // The node is read before delegate.removeAt because after removal that position holds
            // another node or none, and the wrong key would be dropped.
            val item=delegate.getItem(position);if(item is KeyedTreeNode<*>){itemsByKey.remove(item.key)};delegate.removeAt(position)
        }
        override fun removeAll2(items: List<TreeNode<*>?>) {
            delegate.removeAll2(items);for (item in items){if(item is KeyedTreeNode<*>){itemsByKey.remove(item.key)}}
        }
        override fun addMapper(itemInterface: BaseItemManager.IndexMapper) = delegate.addMapper(itemInterface)
        fun cacheItems(treeItems: List<TreeNode<*>?>){
            for (item in treeItems){
                if(item is KeyedTreeNode<*>){
                    itemsByKey[item.key]=item
                }
            }
        }

        /**
         * position is never read; this caches by key exactly as cacheItem does.
         */
        fun cacheItemAt(position: Int,treeItem: TreeNode<*>?){
            if(treeItem is KeyedTreeNode<*>){
                itemsByKey[treeItem.key]=treeItem
            }
        }
        fun cacheItem(treeItem: TreeNode<*>?){
            if(treeItem is KeyedTreeNode<*>){
                itemsByKey[treeItem.key]=treeItem
            }
        }

        override fun getItem(position: Int) = delegate.getItem(position)
        override fun indexOf(item: TreeNode<*>?) = delegate.indexOf(item)
        override fun isNotifyEnabled() = delegate.isNotifyEnabled()

        override fun setNotifyEnabled(openAnim: Boolean) = delegate.setNotifyEnabled(openAnim)

        override fun notifyDataChanged() = delegate.notifyDataChanged()
        override fun toAdapterPosition(index: Int) = delegate.toAdapterPosition(index)
        override fun toItemPosition(position: Int) = delegate.toItemPosition(position)
    }
}

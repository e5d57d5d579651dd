package app.list

import app.annotation.BindClass
import tree.TreeItemGroup
import tree.TreeNode

/**
 * Turns data objects into tree rows: each row class comes from the given class or from the data
 * class's [BindClass] annotation.
 */
object ItemBuilder {
    @JvmStatic
    @JvmOverloads
    fun toItems(
        list: List<*>?,
        iClass: Class<out TreeNode<*>>? = null,
        parent: TreeItemGroup<*>? = null
    ): MutableList<TreeNode<*>> {
        val items = ArrayList<TreeNode<*>>()
        if (list == null) return items
        for (data in list) {
            if (data == null) continue
            val itemClass = iClass ?: data.javaClass.getAnnotation(BindClass::class.java)?.iClass?.java ?: continue
            @Suppress("UNCHECKED_CAST")
            val item = itemClass.getDeclaredConstructor().newInstance() as TreeNode<Any>
            item.parent = parent
            item.data = data
            items.add(item)
        }
        return items
    }
}

package tree

/**
 * A row with child rows, built from its data; the children show while it is expanded.
 */
abstract class TreeItemGroup<D> : TreeNode<D>() {
    var expanded: Boolean = true

    var children: List<TreeNode<*>?>? = null

    override fun onDataSet(data: D?) {
        children = if (data == null) null else createChildItems(data)
    }

    abstract fun createChildItems(data: D): List<TreeNode<*>?>?
}

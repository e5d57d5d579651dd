package mapmodel

/** A tree map node and its children; the children's items are what one level shows. */
class MapTree(val node: MapItem) {
    private val children = ArrayList<MapTree>()

    fun addChild(child: MapTree) {
        children.add(child)
    }

    /** The items of the direct children, in the order they were added. */
    fun getItems(): Array<MapItem> = Array(children.size) { children[it].node }
}

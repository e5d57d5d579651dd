package mapmodel

/** A weighted entry of a tree map; TreeMapLayout sets its bounds. */
open class MapItem(@JvmField var size: Double) : MapNode {
    @JvmField
    var bounds: Rect2 = Rect2(0.0, 0.0, 0.0, 0.0)
}

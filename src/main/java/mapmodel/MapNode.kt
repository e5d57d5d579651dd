package mapmodel

/** A tile of a tree map: a weight and the rectangle the layout gave it. */
interface MapNode {
    val size: Double
    val bounds: Rect2
}

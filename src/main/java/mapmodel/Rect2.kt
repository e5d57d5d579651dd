package mapmodel

/** An axis-aligned rectangle in layout units: its top-left corner and its size. */
data class Rect2(
    @JvmField var left: Double,
    @JvmField var top: Double,
    @JvmField var width: Double,
    @JvmField var height: Double
) {
    val area: Double
        get() = width * height
}

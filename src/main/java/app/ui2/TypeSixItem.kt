package app.ui2

/**
 * View type 6. It inherits MediaItem's fields, whose own type is 5.
 */
class TypeSixItem : MediaItem() {
    override val itemType: Int
        get() = 6
}

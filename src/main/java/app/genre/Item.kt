package app.genre

/**
 * Item.
 * @property name The item name.
 * @property id The identifier, taken from [IdCounter] when not given.
 * @constructor
 */
data class Item(
    val name: String,
    val id: Int = IdCounter.counter.getAndIncrement()
)

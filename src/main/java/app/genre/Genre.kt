package app.genre

/**
 * Genre.
 * @property name The genre name.
 * @property isExpanded Whether the genre is expanded.
 * @property id The identifier.
 * @constructor
 */
data class Genre(
    val name: String,
    val isExpanded: Boolean = false,
    val id: Int = IdCounter.counter.getAndIncrement()
)

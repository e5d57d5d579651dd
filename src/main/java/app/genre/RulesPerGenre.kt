package app.genre

/**
 * Rules per genre.
 * @property genre The genre.
 * @property items The items of the genre.
 * @constructor
 */
data class RulesPerGenre(
    val genre: Genre,
    val items: List<Item>
)

package app.genre

/**
 * Genre container.
 * @property genres List<RulesPerGenre>
 * @property onGenreExpanded (Genre) -> Unit
 * @constructor
 */
data class Container(
    val genres: List<RulesPerGenre>,
    val onGenreExpanded: (Genre) -> Unit,
)

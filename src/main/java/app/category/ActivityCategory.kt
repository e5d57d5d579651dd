package app.category

import app.flag.Flag
import app.provider.FlagProvider

/**
 * Activities category.
 */
class ActivityCategory : FlagProvider {
    /**
     * Every instance shares this one companion list; only English and German names exist.
     */
    override val localizedNames: Map<String, String>
        get() = mapOf("en" to "Activities", "de" to "Aktivitäten")

    override val items: List<Flag> = defaultItems

    companion object {
        val defaultItems: List<Flag> = ActivityFlags.all
    }
}

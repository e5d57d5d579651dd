package app.category

import app.flag.Flag
import app.provider.FlagProvider

/**
 * Nature category.
 *
 * The items are made of two flag lists joined together.
 */
class NatureCategory : FlagProvider {
    override val localizedNames: Map<String, String>
        get() = mapOf("en" to "Nature", "de" to "Natur")

    override val items: List<Flag> = defaultItems

    companion object {
        /**
         * NatureFlags come first, then the extras; a flag in both lists appears twice.
         */
        val defaultItems: List<Flag> = NatureFlags.all + NatureExtraFlags.all
    }
}

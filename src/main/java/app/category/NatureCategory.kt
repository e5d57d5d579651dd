package app.category

import com.vanniktech.emoji.Emoji
import com.vanniktech.emoji.EmojiCategory

/**
 * Nature category.
 *
 * The items are made of two flag lists joined together.
 */
class NatureCategory : EmojiCategory {
    override val localizedNames: Map<String, String>
        get() = mapOf("en" to "Nature", "de" to "Natur")

    override val items: List<Emoji> = defaultItems

    companion object {
        /**
         * NatureFlags come first, then the extras; a flag in both lists appears twice.
         */
        val defaultItems: List<Emoji> = NatureFlags.all + NatureExtraFlags.all
    }
}

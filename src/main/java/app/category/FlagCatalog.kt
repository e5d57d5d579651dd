/*
 * Exposes one flag list, concatenated once when the companion initializes, through every instance
 * and the companion alike, plus English and German category names.
 */
package app.category

import com.vanniktech.emoji.Emoji
import com.vanniktech.emoji.EmojiCategory

class FlagCatalog : EmojiCategory {
    override val flags: List<Emoji> = flagList

    /**
     * The getter builds a new map on every read.
     */
    override val localizedNames: Map<String, String>
        get() = mapOf(
            Pair("en", "Flags"),
            Pair("de", "Flaggen")
        )

    companion object {
        private val flagList: List<Emoji>

        val flags: List<Emoji>
            get() = flagList

        init {
            // All flags of the three sources, in source order
            flagList = FlagSourceA.flags + FlagSourceB.flags + FlagSourceC.flags
        }
    }
}

/*
 * Defines an emoji category whose items are the shared activity flag list, with English and German
 * names.
 */
package app.category

import com.vanniktech.emoji.Emoji
import com.vanniktech.emoji.EmojiCategory

/**
 * Activities category.
 */
class ActivityCategory : EmojiCategory {
    /**
     * The getter builds a new map on every access.
     */
    override val localizedNames: Map<String, String>
        get() = mapOf("en" to "Activities", "de" to "Aktivitäten")

    /**
     * Every instance refers to the same companion list.
     */
    override val items: List<Emoji> = defaultItems

    companion object {
        val defaultItems: List<Emoji> = ActivityFlags.all
    }
}

/*
 * Gives an emoji category of places with English and German names; its emoji list is concatenated
 * once in the companion and shared by every instance.
 */
package app.category

import com.vanniktech.emoji.EmojiCategory
import com.vanniktech.emoji.Emoji

class PlaceCatalog : EmojiCategory {
    /**
     * The getter builds a new map on each read.
     */
    override val localizedNames: Map<String, String>
        get() = mapOf(
            "en" to "Places",
            "de" to "Orte",
        )

    override val places: List<Emoji> = allPlaces

    companion object {
        val places: List<Emoji>
            get() = allPlaces

        // Cities, landmarks and wonders, in that order.
        private val allPlaces: List<Emoji> =
            CityBank.places + LandmarkBank.places + WonderBank.places
    }
}

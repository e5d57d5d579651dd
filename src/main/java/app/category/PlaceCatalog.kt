package app.category

import u4d3.FlagProvider
import u751.Flag

class PlaceCatalog : FlagProvider {
    override val localizedNames: Map<String, String>
        get() = mapOf(
            "en" to "Places",
            "de" to "Orte",
        )

    override val places: List<Flag> = allPlaces

    companion object {
        /**
         * A getter, so allPlaces is read after its initializer below has run, never while still
         * null.
         */
        val places: List<Flag>
            get() = allPlaces

        // Cities, landmarks and wonders, in that order.
        private val allPlaces: List<Flag> =
            CityBank.places + LandmarkBank.places + WonderBank.places
    }
}

package app.category

import model.Flag
import provider.FlagProvider

class FlagCatalog : FlagProvider {
    /**
     * The companion initializes before any instance, so flagList is already set here.
     */
    override val flags: List<Flag> = flagList

    /**
     * Builds a new map on every read.
     */
    override val localizedNames: Map<String, String>
        get() = mapOf(
            Pair("en", "Flags"),
            Pair("de", "Flaggen")
        )

    companion object {
        private val flagList: List<Flag>

        val flags: List<Flag>
            get() = flagList

        init {
            // All flags of the three sources, in source order
            flagList = FlagSourceA.flags + FlagSourceB.flags + FlagSourceC.flags
        }
    }
}

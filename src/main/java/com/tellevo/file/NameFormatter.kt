package com.tellevo.file

/** Display form of a peer or network name: Wi-Fi SSIDs come quoted ("name"), which is dropped. */
object NameFormatter {
    @JvmStatic
    fun format(name: String?): String {
        return name?.removeSurrounding("\"") ?: ""
    }
}

/*
 * Mutable entry with nullable texts and Uri; enabled starts as false.
 */
package app.event

import android.net.Uri

class UriEntry {
    var title: String? = null
    var subtitle : String? = null
    var enabled = false
    var uri: Uri? = null
}

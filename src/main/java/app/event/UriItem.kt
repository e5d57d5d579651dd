package app.event

import android.net.Uri

/**
 * Not a data class, so equality is by reference, not by fields.
 */
class UriItem {
    var title: String?= null
    var subtitle: String?= null
    var label: String?= null
    var selected: Boolean? = null
    var uri: Uri? = null
}

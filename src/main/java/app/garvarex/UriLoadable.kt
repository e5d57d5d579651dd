/*
 * Holds an id, a Uri with its parent, res, size and time.
 */
package app.garvarex

import android.net.Uri

data class UriLoadable(
    val id: String,
    val uri: Uri,
    val uriParent: Uri,
    val res: Int,
    val size: Long,
    val time: Long,
)

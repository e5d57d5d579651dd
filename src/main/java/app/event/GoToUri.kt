/*
 * Mutable, value-compared record of a nullable Uri and id; shortcut defaults to false.
 */
package app.event

import android.net.Uri

@androidx.annotation.Keep
data class GoToUri(
    var uir: Uri? = null,
    var shortcut: Boolean = false,
    var uuid: String? = null,
)

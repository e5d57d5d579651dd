/*
 * Mutable, value-compared record of a path and its new path, both nullable.
 */
package app.event

@androidx.annotation.Keep
data class FileMovedEvent(
    var path: String? = null,
    var pathNew: String?= null,
)

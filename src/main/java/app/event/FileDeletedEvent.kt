/*
 * Mutable, value-compared holder of one nullable path; Keep shields it from shrinking.
 */
package app.event

@androidx.annotation.Keep
data class FileDeletedEvent(
    var path: String? = null,
)

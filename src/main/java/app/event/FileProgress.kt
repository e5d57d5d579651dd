/*
 * Mutable progress record; every field is required at construction, only name is nullable.
 */
package app.event

@androidx.annotation.Keep
data class FileProgress(
    var pos : Long,
    var total: Long ,
    var name: String? ,
    var speed: Float,
    var ok: Boolean,
   )

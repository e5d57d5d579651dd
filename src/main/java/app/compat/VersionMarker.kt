/*
 * Holds one no-op static function marked with SinceKotlin 1.6.
 */
package app.compat

import kotlin.SinceKotlin
object VersionMarker {
    @JvmStatic
    @SinceKotlin(version = "1.6")
    fun declareVersion() = Unit
}

/*
 * Class-only marker discarded after compilation, so it never reaches binaries.
 */
package app.compat2

import u1db.u786_2
import kotlin.SinceKotlin
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
@u786_2
@SinceKotlin(version = "2.2")
annotation class SourceRetainedMarker

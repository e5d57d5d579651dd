/*
 * Opt-in marker for annotation classes whose use without opting in stops compilation with an
 * error.
 */
package app.compat2

import kotlin.RequiresOptIn
import kotlin.SinceKotlin
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@SinceKotlin(version = "1.3")
annotation class DeprecatedAnnotationMarker

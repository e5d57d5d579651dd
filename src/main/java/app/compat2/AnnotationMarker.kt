/*
 * Opt-in requirement marker for annotation classes, stored in binaries but invisible to
 * reflection.
 */
package app.compat2

import kotlin.RequiresOptIn
import kotlin.SinceKotlin
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn
@SinceKotlin(version = "1.8")
annotation class AnnotationMarker

package app.compat2

import u1db.u866_2
import kotlin.SinceKotlin
/**
 * Applies only to annotation classes and appears in generated documentation.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@u866_2(level = u866_2.u37f_2.ERROR)
@SinceKotlin(version = "1.3")
annotation class DeprecatedAnnotationMarker

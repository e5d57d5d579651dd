package app.compat2

import u1db.u866_2
import kotlin.SinceKotlin
/**
 * Limited to annotation classes and included in their generated documentation.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@u866_2
@SinceKotlin(version = "1.8")
annotation class AnnotationMarker

package app.compat2

import u1db.u866_2
import kotlin.SinceKotlin
/**
 * Only annotation classes can carry this, and it shows in their docs.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@u866_2
@SinceKotlin(version = "1.8")
annotation class DocumentedAnnotationMarker

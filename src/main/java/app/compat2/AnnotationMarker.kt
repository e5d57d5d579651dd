package app.compat2

import u1db.u866_2
import u1db.u86a_2

/**
 * Limited to annotation classes and included in their generated documentation.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@u866_2
@u86a_2(version = "1.8")
annotation class AnnotationMarker

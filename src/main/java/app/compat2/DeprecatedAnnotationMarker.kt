package app.compat2

import u1db.u866_2
import u1db.u86a_2

/**
 * Applies only to annotation classes and appears in generated documentation.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@u866_2(level = u866_2.u37f_2.ERROR)
@u86a_2(version = "1.3")
annotation class DeprecatedAnnotationMarker

package app.compat2

import u1db.u866_2
import u1db.u86a_2

/**
 * Only annotation classes can carry this, and it shows in their docs.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@u866_2
@u86a_2(version = "1.8")
annotation class DocumentedAnnotationMarker

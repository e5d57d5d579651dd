package app.compat2

import u1db.u786_2
import u1db.u86a_2

/**
 * SOURCE retention keeps this out of compiled classes and reflection.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
@u786_2
@u86a_2(version = "2.2")
annotation class SourceRetainedMarker

/*
 * Declares a runtime-retained, documented annotation for annotation classes only, holding an array
 * of TargetType values; it is applied to itself too.
 */
package app.annotation2

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@AnnotationMarker
@AllowedTargets(allowedTargets = [TargetType.ANNOTATION_CLASS])
annotation class AllowedTargets(val allowedTargets: Array<TargetType>)

/*
 * Declares a runtime-retained annotation with no members that fits only annotation classes;
 * AllowedTargets carries it.
 */
package app.annotation2

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@AllowedTargets(allowedTargets = [TargetType.ANNOTATION_CLASS])
annotation class AnnotationMarker

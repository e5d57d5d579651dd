/*
 * Declares a runtime-retained annotation with no members that can be placed only on annotation
 * classes.
 */
package app.annotation2

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@AllowedTargets(allowedTargets = [TargetType.ANNOTATION_CLASS])
annotation class PlainAnnotation

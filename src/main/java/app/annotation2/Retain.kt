/*
 * Declares a runtime-retained annotation for annotation classes that holds one RetentionType,
 * which defaults to RetentionType.RUNTIME.
 */
package app.annotation2

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@AllowedTargets(allowedTargets = [TargetType.ANNOTATION_CLASS])
annotation class Retain(val value: RetentionType = RetentionType.RUNTIME)

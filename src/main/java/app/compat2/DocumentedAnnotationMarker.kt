/*
 * Opt-in marker for annotation classes, shown in generated documentation of annotated
 * declarations.
 */
package app.compat2

import kotlin.RequiresOptIn
import kotlin.SinceKotlin
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn
@SinceKotlin(version = "1.8")
annotation class DocumentedAnnotationMarker

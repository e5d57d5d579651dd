/*
 * Annotation holding a span size and an array of type strings.
 */
package app.annotation

@Target(AnnotationTarget.FIELD, AnnotationTarget.CLASS, AnnotationTarget.FILE)
annotation class GridSpan(val spanSize: Int = 0, val type: Array<String>)

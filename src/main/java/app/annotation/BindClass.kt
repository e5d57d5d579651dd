/*
 * Annotation for classes or files, holding a bind field name and a class.
 */
package app.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE)
annotation class BindClass(
        val bindField: String = "",
        val iClass: KClass<*> = Any::class
)

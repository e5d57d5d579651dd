package app.compat2

import u1db.u866_2
import kotlin.SinceKotlin
/**
 * BINARY retention keeps it in class files but hidden from reflection. It is allowed on
 * declarations, accessors and typealiases.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.ANNOTATION_CLASS,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.FIELD,
        AnnotationTarget.LOCAL_VARIABLE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.CONSTRUCTOR,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER,
        AnnotationTarget.TYPEALIAS,
)
@u866_2(level = u866_2.u37f_2.ERROR)
@SinceKotlin(version = "1.9")
annotation class MultiTargetMarker

/*
 * Marker for constructors and methods; with no @Retention it gets default class-file retention.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface ExecutableMarker {
}

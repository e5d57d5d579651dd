/*
 * Meta-annotation, kept in class files, that attaches a list of modifier kinds to an annotation
 * type; its elements are the same as those of ModifierRules.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.lang.model.element.Modifier;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ModifierSpec {
  ModifierKind[] modifier() default {};
  @Deprecated
  Modifier[] value() default {};
}

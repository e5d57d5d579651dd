/*
 * Meta-annotation, kept in class files, that attaches a list of modifier kinds to an annotation
 * type; FinalFieldMarker and MethodModifiers use it.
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
public @interface ModifierRules {
  ModifierKind[] modifier() default {};
  /**
   * Deprecated form typed with the javax.lang.model Modifier enum.
   */
  @Deprecated
  Modifier[] value() default {};
}

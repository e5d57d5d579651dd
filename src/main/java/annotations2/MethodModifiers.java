/*
 * Method marker stored in class files but not at runtime, tagged through ModifierRules with the
 * PUBLIC, PRIVATE, STATIC and FINAL modifier kinds.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@ModifierRules(modifier = {ModifierKind.PUBLIC, ModifierKind.PRIVATE, ModifierKind.STATIC, ModifierKind.FINAL})
public @interface MethodModifiers {

}

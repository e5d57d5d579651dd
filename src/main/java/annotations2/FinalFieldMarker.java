/*
 * Runtime-visible marker for fields, parameters and local variables, itself tagged through
 * ModifierRules with the FINAL modifier kind.
 */
package annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
@ModifierRules(modifier = {ModifierKind.FINAL})
public @interface FinalFieldMarker {

}

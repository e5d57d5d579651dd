/*
 * Method or constructor annotation whose string element has no default and must be given.
 */
package annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface NamedMethod {
  String value();
}

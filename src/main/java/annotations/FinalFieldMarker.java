/*
 * Runtime-visible field marker, itself annotated with ModifierRules naming the FINAL modifier
 * kind, so reflection can read both.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import annotations2.ModifierRules;
import annotations2.ModifierKind;

@Target(ElementType.FIELD)
@ModifierRules(modifier = ModifierKind.FINAL)
@Retention(RetentionPolicy.RUNTIME)
public @interface FinalFieldMarker {
}

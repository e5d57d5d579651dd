/*
 * Constants that mirror Java modifier keywords, used as element values by ModifierRules and
 * ModifierSpec.
 */
package annotations2;

public enum ModifierKind {
  PUBLIC,
  PROTECTED,
  PRIVATE,
  ABSTRACT,
  DEFAULT,
  STATIC,
  FINAL,
  TRANSIENT,
  VOLATILE,
  SYNCHRONIZED,
  NATIVE,
  STRICTFP
}

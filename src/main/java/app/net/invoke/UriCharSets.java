/*
 * Holds FieldTagBuilder instances built from the characters allowed in URI paths, in queries and
 * in the unreserved set, plus two of these sets as strings.
 */
package app.net.invoke;

public final class UriCharSets {
   public static final FieldTagBuilder PATH = new FieldTagBuilder("-._~!$&'()*+,;=:@", false);
   public static final FieldTagBuilder QUERY = new FieldTagBuilder("-._~/?", false);
   public static final FieldTagBuilder UNRESERVED_ENCODER = new FieldTagBuilder("-._~", true);
   public static final String UNRESERVED = "-._~";
   public static final String SUB_DELIMS = "!$&'()*+,;=";
}

/*
 * Shared limits for the parsers: the longest accepted input, the 10^18 significand cutoff and the
 * 1024 exponent cap.
 */
package app.number.parse;

public abstract class FloatParserBase extends ByteScanner {
   public static final int MAX_STRING_LENGTH = 2147483643;
   public static final long LONG_DIGIT_LIMIT = 1000000000000000000L;
   public static final int MAX_EXPONENT = 1024;

   public FloatParserBase() {
      super(0);
   }

   public FloatParserBase(int unused) {
      super(0);
   }
}

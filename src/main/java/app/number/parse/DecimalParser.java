/*
 * Parses a floating-point literal in a byte range into a significand and an exponent, then passes
 * them to subclass hooks that build the final long. parseBits skips leading whitespace and takes
 * an optional sign. It then dispatches to parseSpecial for NaN and Infinity, to parseHex after a
 * 0x prefix, or to parseDecimal otherwise. Both number paths reject any trailing bytes other than
 * one d, D, f or F suffix followed by whitespace. For long digit strings they also rebuild a
 * truncated significand and pass its exponent along with a truncation flag.
 */
package app.number.parse;

import numeric.DigitAccumulator;

public abstract class DecimalParser extends FloatParserBase {
   public DecimalParser() {
      super(0);
   }

   /**
    * Any byte whose unsigned value is at most 32 counts as whitespace, control bytes included, and
    * masking with 255 keeps bytes of 0x80 and above from reading as negative. Returns endIndex
    * when nothing but whitespace remains.
    */
   public static int skipWhitespace(byte[] str, int index, int endIndex) {
      while (index < endIndex && (str[index] & 255) <= 32) {
         index++;
      }

      return index;
   }

   public abstract long nan();

   public abstract long negativeInfinity();

   /**
    * Digits are folded into significand as they are read and may wrap beyond 19 digits, in which
    * case the value is discarded and rebuilt below.
    */
   public final long parseDecimal(byte[] str, int index, int offset, int endIndex, boolean isNegative, boolean hasLeadingZero) {
      int pointIndex = -1;
      int position = index;
      long significand = 0L;
      byte ch = 0;
      boolean illegal = false;
      while (position < endIndex) {
         ch = str[position];
         if (ByteClasses.isDigit(ch)) {
            significand = significand * 10L + ch - 48L;
         } else {
            if (ch != '.') {
               break;
            }

            // A second point marks the input illegal, but the error is thrown only after the whole
            // number is scanned.
            illegal |= pointIndex >= 0;
            int groupIndex;
            // consume the digits after the point four at a time
            for (groupIndex = position; groupIndex < endIndex - 4; groupIndex += 4) {
               // A group needs four bytes after groupIndex, hence the endIndex - 4 bound. A
               // negative result ends the group loop, and the outer loop takes the remaining bytes
               // one at a time.
               int digits = ByteClasses.parseFourDigits(ByteClasses.readInt(str, groupIndex + 1));
               if (digits < 0) {
                  break;
               }

               significand = significand * 10000L + digits;
            }

            pointIndex = position;
            // position is left on the last consumed byte, and the increment below steps past it:
            // for "1.2345" the group reads 2345, significand becomes 12345 and position ends at 6.
            position = groupIndex;
         }

         position++;
      }

      int digitCount;
      int exponent;
      if (pointIndex < 0) {
         digitCount = position - index;
         pointIndex = position;
         exponent = 0;
      } else {
         // Each digit after the point lowers the exponent by one: for "1.2345", pointIndex 1 and
         // position 6 give 1 - 6 + 1 = -4, and digitCount is 5 because the point is excluded.
         exponent = pointIndex - position + 1;
         digitCount = position - index - 1;
      }

      int exponentEnd;
      int expNumber;
      // OR-ing with 0x20 matches both e and E.
      if ((ch | 0x20) == 'e') {
         exponentEnd = position + 1;
         ch = ByteScanner.byteAt(str, exponentEnd, endIndex);
         boolean negativeExponent = ch == '-';
         if (negativeExponent || ch == '+') {
            exponentEnd = position + 2;
            ch = ByteScanner.byteAt(str, exponentEnd, endIndex);
         }

         // An exponent marker with no digit after its optional sign is illegal.
         illegal |= !ByteClasses.isDigit(ch);
         expNumber = 0;
         do {
            // stop accumulating once the exponent is out of range
            if (expNumber < 1024) {
               expNumber = DigitAccumulator.accumulate(expNumber, 10, ch, 48);
            }

            exponentEnd++;
            ch = ByteScanner.byteAt(str, exponentEnd, endIndex);
         } while (ByteClasses.isDigit(ch));

         if (negativeExponent) {
            expNumber = -expNumber;
         }

         exponent += expNumber;
      } else {
         exponentEnd = position;
         expNumber = 0;
      }

      // One d, D, f or F suffix is skipped before the trailing whitespace, and any other leftover
      // byte makes the input illegal.
      int trailingIndex = skipWhitespace(str, ch == 'd' || ch == 'D' || ch == 'f' || ch == 'F' ? exponentEnd + 1 : exponentEnd, endIndex);
      // Zero digits are accepted only when parseBits already consumed a leading zero, so "0"
      // passes but "." does not.
      if (illegal || trailingIndex < endIndex || !hasLeadingZero && digitCount == 0) {
         throw new NumberFormatException("illegal syntax");
      }

      int exponentOfTruncated;
      boolean truncated;
      // Up to 19 decimal digits fit in an unsigned 64-bit value, which stays below 2^64 ≈ 1.8 ×
      // 10^19. Longer strings are rebuilt from their first digits until the value reaches 10^18.
      if (digitCount > 19) {
         int skippedPoints = 0;
         significand = 0L;
         for (; index < position; index++) {
            byte digit = str[index];
            if (digit == '.') {
               skippedPoints++;
            } else {
               if (Long.compareUnsigned(significand, 1000000000000000000L) >= 0) {
                  break;
               }

               significand = significand * 10L + digit - 48L;
            }
         }

         // The exponent of the truncated significand accounts for the unread digits before the
         // point, a point passed during the rebuild, and the explicit exponent.
         exponentOfTruncated = pointIndex - index + skippedPoints + expNumber;
         truncated = index < position;
      } else {
         truncated = false;
         exponentOfTruncated = 0;
      }

      return this.assembleDecimal(str, offset, endIndex, isNegative, significand, exponent, truncated, exponentOfTruncated);
   }

   public long parseBits(byte[] str, int offset, int length) {
      int endIndex = offset + length;
      // The check endIndex < offset catches an int overflow of offset + length.
      if (offset < 0 || endIndex < offset || endIndex > str.length || length > 2147483643) {
         throw new IllegalArgumentException("offset < 0 or length > str.length");
      }

      int index = skipWhitespace(str, offset, endIndex);
      if (index == endIndex) {
         throw new NumberFormatException("illegal syntax");
      }

      byte ch = str[index];
      boolean isNegative = ch == '-';
      if (isNegative || ch == '+') {
         index++;
         ch = ByteScanner.byteAt(str, index, endIndex);
         // A sign followed by a zero byte from byteAt is rejected.
         if (ch == 0) {
            throw new NumberFormatException("illegal syntax");
         }
      }

      // Digits and the point sort below 'I' while 'I' and 'N' do not, so NaN and Infinity reach
      // parseSpecial, which rejects any other such byte.
      if (ch >= 'I') {
         return this.parseSpecial(str, index, endIndex, isNegative);
      }

      // The leading zero is consumed here, which lets parseDecimal accept "0" with no further
      // digits. An x or X after it switches to hex parsing past the prefix.
      boolean hasLeadingZero = ch == '0';
      int digitsStart;
      if (hasLeadingZero) {
         digitsStart = index + 1;
         byte next = ByteScanner.byteAt(str, digitsStart, endIndex);
         if (next == 'x' || next == 'X') {
            return this.parseHex(str, index + 2, offset, endIndex, isNegative);
         }
      } else {
         digitsStart = index;
      }

      return this.parseDecimal(str, digitsStart, offset, endIndex, isNegative, hasLeadingZero);
   }

   /**
    * Each hex digit after the point is four binary places, and a p or P exponent is required. For
    * "0x1.8p1" the significand is 0x18 = 24 and the exponent is (3 - 5 + 1) × 4 + 1 = -3, giving
    * 24 × 2^-3 = 3.
    */
   public final long parseHex(byte[] str, int index, int offset, int endIndex, boolean isNegative) {
      int pointIndex = -1;
      int position = index;
      long significand = 0L;
      byte ch = 0;
      boolean illegal = false;
      while (position < endIndex) {
         ch = str[position];
         int hexValue = ByteScanner.hexValue(ch);
         if (hexValue >= 0) {
            significand = significand << 4 | hexValue;
         } else {
            // -4 marks the point
            if (hexValue != -4) {
               break;
            }

            illegal |= pointIndex >= 0;
            pointIndex = position;
         }

         position++;
      }

      int digitCount;
      int exponent;
      if (pointIndex < 0) {
         digitCount = position - index;
         pointIndex = position;
         exponent = 0;
      } else {
         exponent = Math.min(pointIndex - position + 1, 1024) * 4;
         digitCount = position - index - 1;
      }

      boolean hasExponent = (ch | 0x20) == 'p';
      int exponentEnd;
      int expNumber;
      if (hasExponent) {
         exponentEnd = position + 1;
         ch = ByteScanner.byteAt(str, exponentEnd, endIndex);
         boolean negativeExponent = ch == '-';
         if (negativeExponent || ch == '+') {
            exponentEnd = position + 2;
            ch = ByteScanner.byteAt(str, exponentEnd, endIndex);
         }

         illegal |= !ByteClasses.isDigit(ch);
         expNumber = 0;
         do {
            // stop accumulating once the exponent is out of range
            if (expNumber < 1024) {
               expNumber = DigitAccumulator.accumulate(expNumber, 10, ch, 48);
            }

            exponentEnd++;
            ch = ByteScanner.byteAt(str, exponentEnd, endIndex);
         } while (ByteClasses.isDigit(ch));

         if (negativeExponent) {
            expNumber = -expNumber;
         }

         exponent += expNumber;
      } else {
         exponentEnd = position;
         expNumber = 0;
      }

      int scanEnd = skipWhitespace(str, ch == 'd' || ch == 'D' || ch == 'f' || ch == 'F' ? exponentEnd + 1 : exponentEnd, endIndex);
      if (illegal || scanEnd < endIndex || digitCount == 0 || !hasExponent) {
         throw new NumberFormatException("illegal syntax");
      }

      int skippedPoints;
      boolean truncated;
      // Sixteen hex digits fill 64 bits. Longer strings are rebuilt up to the same 10^18 cutoff
      // used for decimals, and scanEnd is reused to hold the index where the rebuild stopped.
      if (digitCount > 16) {
         skippedPoints = 0;
         significand = 0L;
         for (; index < position; index++) {
            int hexDigit = ByteScanner.hexValue(str[index]);
            if (hexDigit >= 0) {
               if (Long.compareUnsigned(significand, 1000000000000000000L) >= 0) {
                  break;
               }

               significand = significand << 4 | hexDigit;
            } else {
               skippedPoints++;
            }
         }

         scanEnd = index;
         truncated = index < position;
      } else {
         skippedPoints = 0;
         truncated = false;
      }

      return this.assembleHex(str, offset, endIndex, isNegative, significand, exponent, truncated, (pointIndex - scanEnd + skippedPoints) * 4 + expNumber);
   }

   public final long parseSpecial(byte[] str, int index, int endIndex, boolean isNegative) {
      // NaN ignores the sign and must match exactly, followed only by whitespace. Infinity needs
      // index + 7 < endIndex so that eight bytes exist before they are read.
      if (str[index] == 'N') {
         int lastIndex = index + 2;
         if (lastIndex < endIndex && str[index + 1] == 'a' && str[lastIndex] == 'N' && skipWhitespace(str, index + 3, endIndex) == endIndex) {
            return this.nan();
         }
      } else if (index + 7 < endIndex
         // the eight bytes of "Infinity" read as one long
         && ByteClasses.readLong(str, index) == 8751735898823355977L
         && skipWhitespace(str, index + 8, endIndex) == endIndex) {
         if (isNegative) {
            return this.negativeInfinity();
         }

         return this.positiveInfinity();
      }

      throw new NumberFormatException("illegal syntax");
   }

   public abstract long positiveInfinity();

   /**
    * Gets the significand and decimal exponent and, when truncated, the exponent of the truncated
    * significand, and returns the parsed value as a long.
    */
   public abstract long assembleDecimal(
      byte[] str, int offset, int endIndex, boolean isNegative, long significand, int exponent, boolean isSignificandTruncated, int exponentOfTruncatedSignificand
   );

   public abstract long assembleHex(
      byte[] str, int offset, int endIndex, boolean isNegative, long significand, int exponent, boolean isSignificandTruncated, int exponentOfTruncatedSignificand
   );

   /**
    * The int argument is ignored.
    */
   public DecimalParser(int unused) {
      super(0);
   }
}

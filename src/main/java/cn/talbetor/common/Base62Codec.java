/*
 * Converts between non-negative numbers and base-62 strings in two separate schemes. encode and
 * decode work on BigInteger with digits ordered 0-9, a-z, A-Z, most significant first. encodeLong
 * and decodeLong work on long with the order a-z, A-Z, 0-9, so neither scheme reads the other's
 * output. Rejected input ends in fail, which throws IllegalArgumentException.
 */
package cn.talbetor.common;

import java.math.BigInteger;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * 62进制编码
 */

public class Base62Codec {

    public static final int BASE = 62;
    public static final BigInteger bigBase = BigInteger.valueOf(BASE);
    public static final String ENCODE_ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final String DECODE_ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String ALNUM_PATTERN = "^[0-9A-Za-z]+$";

    public static BigInteger decode(final String string) {
        return decode(string, 128);
    }


    /**
     * Adds each digit's value times 62^i, reading from the rightmost character leftward: "10"
     * gives 0·1 + 1·62 = 62.
     */
    public static BigInteger decode(final String string, final int numberOfBitsLimit) {
        Objects.requireNonNull(string, "Decoded string must not be null");
        if (string.length() == 0) {
            fail("string '%s' must not be empty", string);
        }
        // The empty check above is needed because this pattern also matches an empty string.
        if (!Pattern.matches("[" + DECODE_ALPHABET + "]*", string)) {
            fail("String '%s' contains illegal characters, only '%s' are allowed", string, DECODE_ALPHABET);
        }

        BigInteger number = BigInteger.ZERO;
        final int stringLength = string.length();
        for (int i = 0; i < stringLength; i++) {
            final int index = DECODE_ALPHABET.indexOf(string.charAt(stringLength - i - 1));
            final BigInteger value = BigInteger.valueOf(index).multiply(bigBase.pow(i));
            number = number.add(value);
            // A limit of zero or less turns the check off; otherwise it runs after every digit and
            // stops as soon as the running sum is too wide.
            if (numberOfBitsLimit > 0 && number.bitLength() > numberOfBitsLimit) {
                fail("String contains '%s' more than 128bit information (%sbit)", string, number.bitLength());
            }
        }
        return number;
    }

    public static String encode(long number) {
        return encode(BigInteger.valueOf(number));
    }

    public static String encode(BigInteger number) {
        if (number.compareTo(BigInteger.ZERO) < 0) {
            fail("number must not be negative");
        }

        final StringBuilder stringBuilder = new StringBuilder();
        // Each remainder is the next least significant digit and is inserted at the front: 62
        // gives remainder 0, then 1, so "10".
        while (number.compareTo(BigInteger.ZERO) > 0) {
            final BigInteger[] quotientAndRemainder = number.divideAndRemainder(bigBase);
            number = quotientAndRemainder[0];
            int digit = quotientAndRemainder[1].intValue();
            stringBuilder.insert(0, DECODE_ALPHABET.charAt(digit));
        }
        // Zero never enters the loop and leaves the builder empty, so it is returned as "0".
        if (stringBuilder.length() == 0) {
            return "0";
        }
        return stringBuilder.toString();
    }

    /**
     * Appends the ENCODE_ALPHABET character for mod % 62 and returns mod / 62, the part still to
     * encode.
     */
    public static long appendDigit(long mod, StringBuilder sb) {
        sb.append(ENCODE_ALPHABET.charAt((int) (mod % BASE)));
        return mod / BigInteger.valueOf(BASE).longValue();
    }
    //将10进制的数字转换成62进制的字符串
    public static String encodeLong(long number) {
        final StringBuilder stringBuilder = new StringBuilder("");
        // Zero maps to "a", the zero digit of ENCODE_ALPHABET; a negative number skips the loop
        // and returns an empty string.
        if (number == 0) {
            return "a";
        }
        while (number > 0) {
            number = appendDigit(number, stringBuilder);
        }
        // Digits are appended least significant first, so the builder is reversed: 62 appends "a"
        // then "b" and returns "ba".
        return stringBuilder.reverse().toString();
    }

    @SuppressWarnings("SameReturnValue")
    public static BigInteger fail(final String errorPattern, final Object... parameters) {
        throw new IllegalArgumentException(String.format(errorPattern, parameters));
    }

    /**
     * Returns num times 62^pos, with the power computed as a double and truncated to long.
     */
    public static long weight(int num, int pos) {
        final Double d = Math.pow(BASE, pos);
        return num * d.longValue();
    }


    public static long decodeLong(String encodeStr) {
        // Reversing puts the least significant digit first, the order sumDigitWeights expects:
        // "ba" becomes "ab", which gives 0 + 1·62 = 62.
        String encode = new StringBuilder(encodeStr).reverse().toString();
        char[] chars = encode.toCharArray();
        return sumDigitWeights(chars);

    }

    // 字符按低位在前的顺序给出
    public static long sumDigitWeights(char[] chars) {
        int position = 0;
        long weightSum = 0;
        for (final char currentChar : chars) {
            int bitIndex = ENCODE_ALPHABET.indexOf(currentChar);
            if (bitIndex < 0) {
                fail("Character '%s' is illegal, only '%s' are allowed", currentChar, ENCODE_ALPHABET);
            }
            long weight = weight(bitIndex, position);
            weightSum += weight;
            position++;
        }
        return weightSum;
    }
}

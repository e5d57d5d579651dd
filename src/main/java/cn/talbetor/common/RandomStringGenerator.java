package cn.talbetor.common;

import java.util.Random;

/** Makes strings of a fixed length whose characters are drawn from an alphabet. */
public class RandomStringGenerator {
    private final int length;
    private final Random random;
    private final String chars;

    public RandomStringGenerator(int length, Random random, String chars) {
        if (length < 1 || chars == null || chars.length() < 2) {
            throw new IllegalArgumentException();
        }
        this.length = length;
        this.random = random;
        this.chars = chars;
    }

    public String generate() {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = chars.charAt(random.nextInt(chars.length()));
        }
        return new String(buf);
    }
}

package pinyin;

import android.icu.text.Transliterator;

/**
 * Pinyin (without tones, lower case) of Chinese characters, read from the platform's ICU Han-Latin
 * transliterator. Characters that are not Han are kept as they are.
 */
public final class PinyinHelper {
    private static Transliterator transliterator;

    private PinyinHelper() {
    }

    private static synchronized Transliterator get() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    public static boolean isPinyinChar(char ch) {
        return Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN;
    }

    /** The pinyin of one Chinese character, or null for any other character. */
    public static String charToPinyin(char ch) {
        if (!isPinyinChar(ch)) return null;
        try {
            return get().transliterate(String.valueOf(ch)).trim();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Each character's pinyin (other characters as they are), joined by separator. */
    public static String toPinyin(String str, String separator) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0 && separator != null) sb.append(separator);
            char ch = str.charAt(i);
            String pinyin = charToPinyin(ch);
            sb.append(pinyin != null ? pinyin : String.valueOf(ch));
        }
        return sb.toString();
    }
}

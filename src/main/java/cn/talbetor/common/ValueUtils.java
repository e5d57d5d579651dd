/*
 * Provides null-safe comparison and equality helpers, plus element-wise conversions between
 * primitive int and long arrays and their boxed forms.
 */
package cn.talbetor.common;

public class ValueUtils {

    /**
     * Orders null before any non-null value and treats two nulls as equal. Otherwise left must be
     * Comparable, or the cast throws ClassCastException.
     */
    public static <V> int compareNullable(V left, V right) {
        if (left == null)
            return right == null ? 0 : -1;
        if (right == null)
            return 1;
        return ((Comparable<V>) left).compareTo(right);
    }

    /**
     * @param left  left
     * @param right right
     * @return true means left.equals(right), but null safe
     */
    public static boolean equalsNullSafe(Object left, Object right) {
        return (left == right) || (left == null ? right == null : left.equals(right));
    }

    /**
     * Unboxing throws NullPointerException on a null element, and a null array also throws.
     */
    public static int[] toIntArray(Integer[] integers) {
        int[] result = new int[integers.length];
        for (int i = 0; i < integers.length; i++)
            result[i] = integers[i];
        return result;
    }

    public static Integer[] toIntegerArray(int[] integers) {
        Integer[] result = new Integer[integers.length];
        for (int i = 0; i < integers.length; i++)
            result[i] = integers[i];
        return result;
    }

    /**
     * Same rule as toIntArray: a null element throws on unboxing.
     */
    public static long[] toLongArray(Long[] longs) {
        long[] result = new long[longs.length];
        for (int i = 0; i < longs.length; i++)
            result[i] = longs[i];
        return result;
    }

    public static Long[] toLongObjectArray(long[] longs) {
        Long[] result = new Long[longs.length];
        for (int i = 0; i < longs.length; i++)
            result[i] = longs[i];
        return result;
    }
}

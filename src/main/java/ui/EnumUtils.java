package ui;

import java.util.HashSet;
import java.util.Set;

import app.values.BitFlag;

/**
 * Translates enums to and from ordinals and bit flags.
 */
public class EnumUtils {

    /**
     * Ordinal that signals a null enum.
     */
    public static final int NO_VALUE = -1;

    /**
     * Returns the constant at the given ordinal, or null for NO_VALUE.
     */
    public static <E extends Enum<E>> E fromOrdinal(int ord, Class<E> type) {
        if (ord == NO_VALUE) {
            return null;
        }
        // Any other negative or too-large ordinal throws.
        return type.getEnumConstants()[ord];
    }

    /**
     * Converts an int with flag sets to a Set of enum instances with these flags
     */
    public static <T extends BitFlag> Set<T> flagsToSet(int val, Class<T> type) {
        T[] values = type.getEnumConstants();
        Set<T> set = new HashSet<>();
        for (T value : values) {
            int flags = value.getValue();
            // A constant is included if it shares any bit with val, so one with value 0b0110
            // matches val 0b0100; a constant with value 0 never matches.
            if ((flags & val) != 0) {
                set.add(value);
            }
        }
        return set;
    }

    public static <T extends BitFlag> int setToFlags(Set<T> s) {
        // An empty set gives 0.
        int val = 0;
        for (T t : s) {
            val = val | t.getValue();
        }
        return val;
    }

    /**
     * Finds the position of the constant among the constants of its class.
     */
    public static <E extends Enum<E>> int ordinalOf(E e) {
        Enum[] values = e.getDeclaringClass().getEnumConstants();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == e) {
                return i;
            }
        }
        throw new IllegalArgumentException();
    }

}

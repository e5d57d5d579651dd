/*
 * Maps stored Integer values to constants of enumType by indexing into getEnumConstants, and maps
 * constants back through ordinal(). getStoredType reports Integer as the stored form to the
 * binding layer.
 */
package ui;

import binding.Converter2;
import binding.ConverterContext;
import binding.ValueContext;

/**
 * Converts an enum to and from its ordinal value.
 */
public class EnumOrdinalConverter<T extends Enum<T>> implements Converter2 {

    public final Class<T> enumType;

    public EnumOrdinalConverter(Class<T> enumType) {
        this.enumType = enumType;
    }

    @Override
    public T toEnum(Object value, ValueContext context) {
        // The value must be an Integer in the range 0 to constant count minus 1; for an enum {A,
        // B, C}, 1 gives B, while 3 throws ArrayIndexOutOfBoundsException.
        Integer intValue = (Integer) value;
        T[] values = enumType.getEnumConstants();
        int i = intValue.intValue();
        return values[i];
    }

    @Override
    public Integer toOrdinal(Object enumValue, ConverterContext context) {
        // The cast throws ClassCastException if the value is not a constant of enumType.
        return enumType.cast(enumValue).ordinal();
    }

    @Override
    public Class<Integer> getStoredType() {
        return Integer.class;
    }

}

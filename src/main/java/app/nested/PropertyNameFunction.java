/*
 * Maps a Jackson bean property definition to its name. The raw Object argument is cast, so any
 * other type throws ClassCastException.
 */
package app.nested;

import java.util.function.Function;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

public final class PropertyNameFunction implements Function {
    public PropertyNameFunction() {}

    @Override
    public final Object apply(final Object object) {
        return ((BeanPropertyDefinition) object).getName();
    }

    public PropertyNameFunction(int i) {}
}

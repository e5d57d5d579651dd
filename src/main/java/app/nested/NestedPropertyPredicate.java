package app.nested;

import java.util.function.Predicate;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

/**
 * True when the property's member carries Nested; non-BeanPropertyDefinition arguments fail the cast.
 */
public final class NestedPropertyPredicate implements Predicate {
    public NestedPropertyPredicate() {}

    @Override
    public final boolean test(final Object object) {
        return NestedSerializer.isNestedProperty((BeanPropertyDefinition) object);
    }

    public NestedPropertyPredicate(int i) {}
}

package app.nested;

import java.util.function.Predicate;

import introspect.BeanProperty;

/**
 * True when the property's member carries Nested; non-BeanProperty arguments fail the cast.
 */
public final class NestedPropertyPredicate implements Predicate {
    public NestedPropertyPredicate() {}

    @Override
    public final boolean test(final Object object) {
        return NestedSerializer.isNestedProperty((BeanProperty) object);
    }

    public NestedPropertyPredicate(int i) {}
}

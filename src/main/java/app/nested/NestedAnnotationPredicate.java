/*
 * Tests whether a Jackson annotated field carries JsonFlatten. The argument is cast to
 * AnnotatedField, so any other type throws ClassCastException.
 */
package app.nested;

import java.util.function.Predicate;

import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.azure.core.annotation.JsonFlatten;

public final class NestedAnnotationPredicate implements Predicate {
    public NestedAnnotationPredicate() {}

    @Override
    public final boolean test(final Object object) {
        return ((AnnotatedField) object).has(JsonFlatten.class);
    }

    public NestedAnnotationPredicate(int i) {}
}

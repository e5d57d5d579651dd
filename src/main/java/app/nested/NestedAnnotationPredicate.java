package app.nested;

import java.util.function.Predicate;

import introspect.Annotated;
import markers.Nested;

/**
 * True when the Annotated argument carries Nested; other argument types fail the cast.
 */
public final class NestedAnnotationPredicate implements Predicate {
    public NestedAnnotationPredicate() {}

    @Override
    public final boolean test(final Object object) {
        return ((Annotated) object).has(Nested.class);
    }

    public NestedAnnotationPredicate(int i) {}
}

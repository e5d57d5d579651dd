/*
 * Overrides equals and hashCode for a final class that declares no fields.
 */
package app.ml;

import androidx.annotation.Nullable;

public final class ValueWrapper {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}

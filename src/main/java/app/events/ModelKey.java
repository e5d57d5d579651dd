/*
 * Final class that overrides equals and hashCode and declares no fields.
 */
package app.events;

import androidx.annotation.Nullable;

public final class ModelKey {

    @Override
    public final boolean equals(@Nullable Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}

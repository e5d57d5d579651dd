package app.events;

import androidx.annotation.Nullable;

/**
 * Overrides equals and hashCode together, as hash-based collections need them paired.
 */
public final class ValueKey {
    @Override // java.lang.Object
    public boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override // java.lang.Object
    public int hashCode() {
        throw null;
    }
}

/*
 * Immutable value holding a safe-parcelable payload with its name and timestamp. The constructor
 * does not check its arguments, so the parcelable and the name may be null.
 */
package app.measurement;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A parcelable together with a name and a timestamp.
 */
public final class ParcelableEvent {

    public final AbstractSafeParcelable parcelable;

    public final String name;

    public final long timestamp;


    public ParcelableEvent(AbstractSafeParcelable parcelable, String name, long timestamp) {
        this.parcelable = parcelable;
        this.name = name;
        this.timestamp = timestamp;
    }
}

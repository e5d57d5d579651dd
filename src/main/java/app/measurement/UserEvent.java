/*
 * Immutable user event. The constructor rejects an empty name, an empty key and a null value
 * before assigning fields, and it takes name before origin. The origin is not checked.
 */
package app.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class UserEvent {

    public final String origin;
    public final String name;
    public final String key;

    public final long timestamp;

    public final Object value;


    public UserEvent(String name, String origin, String key, long timestamp, Object value) {
        Preconditions.checkNotEmpty(name);
        Preconditions.checkNotEmpty(key);
        Preconditions.checkNotNull(value);

        this.name = name;
        this.origin = origin;
        this.key = key;
        this.timestamp = timestamp;
        this.value = value;
    }
}

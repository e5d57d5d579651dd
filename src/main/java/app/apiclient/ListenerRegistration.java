package app.apiclient;

import com.google.android.gms.common.api.internal.u52e_2;
import com.google.android.gms.common.api.internal.u588_2;

import androidx.annotation.NonNull;

/**
 * Groups a listener holder, its key and the Runnable that unregisters it. All three must be
 * non-null.
 */
public final class ListenerRegistration
{
    public final u52e_2 holder;
    public final u588_2 key;
    public final Runnable unregister;

    public ListenerRegistration(@NonNull u52e_2 holder, @NonNull u588_2 key, @NonNull Runnable unregister)
    {
        super();
        this.holder = holder;
        this.key = key;
        this.unregister = unregister;
    }
}

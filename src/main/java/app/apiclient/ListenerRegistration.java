/*
 * Bundles a listener register method and an unregister method with a runnable for unregistering.
 * The constructor stores all three without null checks, despite the annotations.
 */
package app.apiclient;

import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;

import androidx.annotation.NonNull;

public final class ListenerRegistration
{
    public final RegisterListenerMethod holder;
    public final UnregisterListenerMethod key;
    public final Runnable unregister;

    public ListenerRegistration(@NonNull RegisterListenerMethod holder, @NonNull UnregisterListenerMethod key, @NonNull Runnable unregister)
    {
        super();
        this.holder = holder;
        this.key = key;
        this.unregister = unregister;
    }
}

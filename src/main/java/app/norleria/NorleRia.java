/*
 * Holds the static wiring of the API: a client key, the builder that makes its connection client,
 * the Api descriptor named "NorleRia.API", and factories for NorleRiaClient.
 */
package app.norleria;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.internal.auth.zzal;

import androidx.annotation.NonNull;

/**
 * Static entry points: the API descriptor plus factories for NorleRiaClient.
 */
public class NorleRia {
    public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey<>(0);
    public static final Api.AbstractClientBuilder CLIENT_BUILDER = new NorleRiaClientBuilder(0);

    /**
     * Static fields initialise in declaration order, so CLIENT_BUILDER and CLIENT_KEY above are
     * already set when this descriptor is built.
     */
    @NonNull
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("NorleRia.API", NorleRia.CLIENT_BUILDER,
            NorleRia.CLIENT_KEY);

    @NonNull
    @Deprecated
    public static final NorleRiaApi INTERNAL_API = new zzal(0);

    @NonNull
    public static NorleRiaClient getClient(@NonNull Activity activity) {
        return new NorleRiaClient(activity);
    }

    @NonNull
    public static NorleRiaClient getClient(@NonNull Context context) {
        return new NorleRiaClient(context);
    }
}

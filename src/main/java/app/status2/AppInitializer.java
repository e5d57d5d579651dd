/*
 * Passes the given context to MlKitContext.zza in a single static call, with no checks or state of
 * its own.
 */
package app.status2;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import androidx.annotation.NonNull;

public class AppInitializer {
    public static void initialize(@NonNull Context context) {
        MlKitContext.zza(context);
    }
}

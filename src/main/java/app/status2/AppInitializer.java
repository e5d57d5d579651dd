package app.status2;

import android.content.Context;

import support.runtime.u588_2;

import androidx.annotation.NonNull;

public class AppInitializer {
    public static void initialize(@NonNull Context context) {
        // Only forwards the context; this class does nothing else.
        u588_2.Ԯ(context);
    }
}

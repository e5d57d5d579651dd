package app.status2;

import android.content.Context;

import support.runtime.u588_2;

import u588.u79a_2;

public class AppInitializer {
    public static void initialize(@u79a_2 Context context) {
        // Only forwards the context; this class does nothing else.
        u588_2.Ԯ(context);
    }
}

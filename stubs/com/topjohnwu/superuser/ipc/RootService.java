// Stand-in for libsu's RootService (device capability: there is no root here, so no root process is started).
// bind() never connects; stop() and unbind() have nothing to stop.
package com.topjohnwu.superuser.ipc;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public abstract class RootService extends ContextWrapper {
    private static final String TAG = "RootService";

    public RootService() {
        super(null);
    }

    public static void bind(Intent intent, ServiceConnection connection) {
        Log.w(TAG, "no root here, not binding " + intent);
    }

    public static void unbind(ServiceConnection connection) {
    }

    public static void stop(Intent intent) {
    }

    public void onCreate() {
    }

    public abstract IBinder onBind(Intent intent);

    public void onRebind(Intent intent) {
    }

    public boolean onUnbind(Intent intent) {
        return false;
    }

    public void onDestroy() {
    }
}

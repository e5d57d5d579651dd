/*
 * Request-driven activity whose request callbacks, result handling and connection-failure hook do
 * nothing; onDriveClientReady only logs. start launches it from a non-null activity and does
 * nothing when given null.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;

public class GoogleDriveActivity extends RequestActivity2 {
    public static final String TAG = "GDriveActivity";
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_IDLE = 0;

    public final void onDriveClientReady() {
        Log.i(TAG, "onDriveClientReady");
    }

    public static void start(Activity activity) {
        if (activity != null) {
            // An explicit intent that names this class, so the activity must be declared in the
            // manifest for the launch to work.
            activity.startActivity(new Intent(activity, GoogleDriveActivity.class));
        }
    }

    @Override
    public void handleFinishedRequest(Request request, Bundle bundle) {

    }

    @Override
    public void handleRequestError(Request request, Bundle bundle, int i) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void onDriveConnectionFailed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

package app.net;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the hosted browser-session service a scanned "files.example/?o=1&sid=" code joins:
 * that service is not part of this program, so joining a session only reports that it is
 * unavailable.
 */
public final class SessionConnector {
    public static final String TAG = "SessionConnector";

    private SessionConnector() {
    }

    /** Always false: no session host is reachable from this build. */
    public static boolean connect(Context context, int mode, String sessionId, String password) {
        Log.w(TAG, "session service unavailable; session " + sessionId + " not joined (mode " + mode + ")");
        return false;
    }
}

/*
 * Connection lifecycle callbacks: a connect with an optional hint bundle, a disconnect with a
 * cause and a userInitiated flag, and a failure with its ConnectionResult.
 */
package app.apiclient;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import androidx.annotation.Nullable;

public interface ConnectionListener {
    void onConnected(@Nullable Bundle connectionHint);

    void onDisconnected(int cause, boolean userInitiated);

    void onConnectionFailed(ConnectionResult result);
}

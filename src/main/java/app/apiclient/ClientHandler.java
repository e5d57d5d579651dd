/*
 * Routes messages on the given Looper's thread to a u781_2 client. An id of 1 calls client.ޜ and 2
 * calls client.ޛ. Any other id is logged as a warning under the GoogleApiClientImpl tag and
 * otherwise dropped.
 */
package app.apiclient;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

import com.google.android.gms.internal.base.zau;

public final class ClientHandler extends zau {
  public final com.google.android.gms.common.api.internal.u781_2 client;

  public ClientHandler(com.google.android.gms.common.api.internal.u781_2 client, Looper looper) {
    super(looper);
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        client.ޜ();
        return;
      case 2:
        client.ޛ();
        return;
      default:
        int what = message.what;
        // Capacity is the 20-character prefix plus the digits of the id; for example, id 42 gives
        // 20 + 2 = 22.
        StringBuilder sb = new StringBuilder(20 + String.valueOf(what).length());
        sb.append("Unknown message id: ");
        sb.append(what);
        Log.w("GoogleApiClientImpl", sb.toString());
    }
  }
}

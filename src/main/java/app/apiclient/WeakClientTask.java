/*
 * ClientTask that calls client.ޛ on execute. It holds the u781_2 client only through a
 * WeakReference, so a pending task never keeps the client alive. Once the client is collected,
 * execute does nothing.
 */
package app.apiclient;

import java.lang.ref.WeakReference;

public final class WeakClientTask extends ClientTask {
  public final WeakReference clientRef;

  public WeakClientTask(com.google.android.gms.common.api.internal.u781_2 client) {
    super(0);
    this.clientRef = new WeakReference(client);
  }

  @Override
  public final void execute() {
    com.google.android.gms.common.api.internal.u781_2 client =
        (com.google.android.gms.common.api.internal.u781_2) clientRef.get();
    if (client == null) {
      return;
    }
    client.ޛ();
  }
}

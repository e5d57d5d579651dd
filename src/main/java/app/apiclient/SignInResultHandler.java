/*
 * Receives sign-in results for a u620_2 client held only through a WeakReference, so this handler
 * never keeps the client alive. If the client has been collected, the result is dropped; otherwise
 * a SignInCompleteTask goes to client.Ϳ.ރ.
 */
package app.apiclient;

import com.google.android.gms.signin.internal.zak;

import java.lang.ref.WeakReference;

import androidx.annotation.BinderThread;

public final class SignInResultHandler extends callbacks.BaseRecyclerAdapter {
  public final WeakReference clientRef;

  public SignInResultHandler(com.google.android.gms.common.api.internal.u620_2 client) {
    super(0);
    this.clientRef = new WeakReference(client);
  }

  @BinderThread
  @Override
  public final void onSignInComplete(zak signInResponse) {
    com.google.android.gms.common.api.internal.u620_2 client =
        (com.google.android.gms.common.api.internal.u620_2) clientRef.get();
    // The client may have been garbage-collected while sign-in was in flight.
    if (client == null) {
      return;
    }
    // Let the client handle the sign-in response through its own task queue
    SignInCompleteTask task =
        new SignInCompleteTask(this, client, client, signInResponse);
    client.Ϳ.ރ(task);
  }
}

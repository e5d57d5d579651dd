/*
 * Dispatches messages on its Looper for a u783_2 state manager. An id of 1 carries a StateTask
 * that runs only if its state is still current, and 2 carries a RuntimeException that is rethrown.
 * Any other id is logged under GACStateManager.
 */
package app.apiclient;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

import com.google.android.gms.internal.base.zau;

public final class StateHandler extends zau {
  public final com.google.android.gms.common.api.internal.u783_2 stateManager;

  public StateHandler(com.google.android.gms.common.api.internal.u783_2 stateManager, Looper looper) {
    super(looper);
    this.stateManager = Objects.requireNonNull(stateManager);
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        ((StateTask) message.obj).performIfCurrent(stateManager);
        return;
      case 2:
        // Throwing from handleMessage sends the exception out of the Looper's dispatch on this
        // thread; message.obj must be a RuntimeException, or the cast fails.
        throw ((RuntimeException) message.obj);
      default:
        int what = message.what;
        StringBuilder sb = new StringBuilder(20 + String.valueOf(what).length());
        sb.append("Unknown message id: ");
        sb.append(what);
        Log.w("GACStateManager", sb.toString());
    }
  }
}

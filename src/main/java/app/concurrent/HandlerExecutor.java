/*
 * Runs each submitted command on the thread of the looper given at construction. It posts the
 * command to a handler bound to that looper, so commands run in posting order.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import com.google.android.gms.internal.common.zzh;

import androidx.annotation.NonNull;

import androidx.annotation.Keep;

@Keep
public class HandlerExecutor implements Executor {

  public final Handler handler;

  @Keep
  public HandlerExecutor(@NonNull Looper looper) {
    handler = new zzh(looper);
  }

  @Override
  public final void execute(@NonNull Runnable command) {
    handler.post(command);
  }
}

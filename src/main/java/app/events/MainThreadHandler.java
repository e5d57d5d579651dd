package app.events;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler extends Handler {
  /**
   * With no looper argument, Handler binds to the calling thread's looper.
   */
  public MainThreadHandler() {
    Looper.getMainLooper();
  }

  public MainThreadHandler(Looper looper) {
    super(looper);
    Looper.getMainLooper();
  }
}

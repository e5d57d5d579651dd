package app.events;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler extends Handler {
  /**
   * With no looper argument, this handler binds to the main thread's looper.
   */
  public MainThreadHandler() {
    super(Looper.getMainLooper());
  }

  public MainThreadHandler(Looper looper) {
    super(looper);
    Looper.getMainLooper();
  }
}

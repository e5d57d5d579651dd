package apng;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts the drawable's callbacks and redraws to the main thread.
 */
public class MainHandler extends Handler {
    public final ApngDrawable drawable;

    public MainHandler(ApngDrawable drawable) {
        super(Looper.getMainLooper());
        this.drawable = drawable;
    }
}

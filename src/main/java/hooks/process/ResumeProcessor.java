package hooks.process;

import android.app.Activity;

/**
 * Hook Whale calls first thing in onResume, before super.onResume(). Its callers give it nothing
 * to return and no state to change, so it does nothing.
 */
public final class ResumeProcessor {
    private ResumeProcessor() {
    }

    public static void process(Activity activity) {
    }
}

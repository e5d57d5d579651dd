package hooks.binder;

import android.app.Activity;

/**
 * Hook Whale calls in onResume right after ResumeProcessor, before super.onResume(). Its callers
 * give it nothing to return and no state to change, so it does nothing.
 */
public final class ResumeBinder {
    private ResumeBinder() {
    }

    public static void bind(Activity activity) {
    }
}

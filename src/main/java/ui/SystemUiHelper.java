package ui;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Shows or hides the status and navigation bars of an activity (immersive viewing).
 */
public final class SystemUiHelper {
    private SystemUiHelper() {
    }

    /**
     * Hides the system bars when they are shown and shows them when hidden. view is the view whose
     * insets tell the current state; null means the window's decor view.
     */
    public static void toggleSystemUi(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) return;
        View decor = activity.getWindow().getDecorView();
        View target = view != null ? view : decor;
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), decor);
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(target);
        boolean shown = insets == null || insets.isVisible(WindowInsetsCompat.Type.systemBars());
        if (shown) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }
}

package startup;

import android.content.Context;

import androidx.startup.AppInitializer;

import com.tellevo.file.ui.WindowInitializer;

/**
 * Runs the app's androidx.startup initializer (the split-screen rules of WindowInitializer) from
 * Application.onCreate.
 */
public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void init(Context context) {
        AppInitializer.getInstance(context).initializeComponent(WindowInitializer.class);
    }
}

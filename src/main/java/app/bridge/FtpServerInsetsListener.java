package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FtpServerActivity;

import app.view.OnApplyInsetsListener;
import app.view.InsetsCompat;

/**
 * Inset dispatch goes to FtpServerActivity.applyInsetPadding, and its result is passed on to
 * children.
 */
public final class FtpServerInsetsListener implements OnApplyInsetsListener {
    public FtpServerInsetsListener() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return FtpServerActivity.applyInsetPadding(view, insetsCompat);
    }

    public FtpServerInsetsListener(int i) {
    }
}

/*
 * AndroidX insets listener that passes the view and insets to FtpServerActivity.applyInsetPadding
 * and returns that method's result unchanged. The int constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FtpServerActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class FtpServerInsetsListener implements OnApplyWindowInsetsListener {
    public FtpServerInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return FtpServerActivity.applyInsetPadding(view, insetsCompat);
    }

    public FtpServerInsetsListener(int i) {
    }
}

/*
 * Window-insets listener that routes each dispatch to TransferActivity.applyWindowInsetsListener
 * and returns its insets; the class holds no state, so one instance can serve several views.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TransferActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class TransferInsetsListener implements OnApplyWindowInsetsListener {
    public TransferInsetsListener() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return TransferActivity.applyWindowInsetsListener(view, insetsCompat);
    }

    public TransferInsetsListener(int i) {}
}

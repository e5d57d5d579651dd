package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TransferActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Delegates to TransferActivity.applyWindowInsetsListener; whatever that returns is what the view
 * hierarchy receives.
 */
public final class TransferInsetsListener implements OnApplyInsetsListener {
    public TransferInsetsListener() {}

    @Override
    public final InsetsCompat onApplyInsets(View view, InsetsCompat insetsCompat) {
        return TransferActivity.applyWindowInsetsListener(view, insetsCompat);
    }

    public TransferInsetsListener(int i) {}
}

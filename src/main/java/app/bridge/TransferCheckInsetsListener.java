package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TransferCheckActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Delegates to TransferCheckActivity.applyWindowInsets and returns its result to the view
 * hierarchy unchanged.
 */
public final class TransferCheckInsetsListener implements OnApplyInsetsListener {
    public TransferCheckInsetsListener() {}

    @Override
    public final InsetsCompat onApplyInsets(View view, InsetsCompat insetsCompat) {
        return TransferCheckActivity.applyWindowInsets(view, insetsCompat);
    }

    public TransferCheckInsetsListener(int i) {}
}

/*
 * Window-insets listener that delegates each dispatch to TransferCheckActivity.applyWindowInsets
 * and returns exactly the insets that method yields; no inset values are read or changed in this
 * class.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TransferCheckActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class TransferCheckInsetsListener implements OnApplyWindowInsetsListener {
    public TransferCheckInsetsListener() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return TransferCheckActivity.applyWindowInsets(view, insetsCompat);
    }

    public TransferCheckInsetsListener(int i) {}
}

package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.TransferSendFragment;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

public final class InsetsApplier implements OnApplyInsetsListener {
    public InsetsApplier() {
    }

    /**
     * Hands the insets straight to TransferSendFragment and returns whatever it gives back.
     */
    @Override
    public final InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
        return TransferSendFragment.applyWindowInsets(view, insets);
    }

    public InsetsApplier(int ignored) {
    }
}

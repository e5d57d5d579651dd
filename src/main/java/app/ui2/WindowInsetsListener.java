/*
 * Window insets listener that delegates to TransferReceiveFragment.applyInsets and returns its
 * result as the insets to pass on; neither constructor keeps any state.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.TransferReceiveFragment;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public WindowInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return TransferReceiveFragment.applyInsets(view, insets);
    }

    public WindowInsetsListener(int i) {
    }

}

/*
 * Window-insets listener that forwards each dispatch to TextViewer.applyContentInsets and returns
 * that method's insets as they are, so any consumption of the insets is decided inside TextViewer.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TextViewer;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class TextViewerInsetsListener2 implements OnApplyWindowInsetsListener {
    public TextViewerInsetsListener2() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return TextViewer.applyContentInsets(view, insetsCompat);
    }

    public TextViewerInsetsListener2(int i) {}
}

package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TextViewer;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Delegates to TextViewer.applyPaddingInsets and returns whatever insets it produces to the view
 * hierarchy.
 */
public final class TextViewerInsetsListener2 implements OnApplyInsetsListener {
    public TextViewerInsetsListener2() {}

    @Override
    public final InsetsCompat onApplyInsets(View view, InsetsCompat insetsCompat) {
        return TextViewer.applyPaddingInsets(view, insetsCompat);
    }

    public TextViewerInsetsListener2(int i) {}
}

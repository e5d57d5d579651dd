/*
 * AndroidX insets listener that hands each view and its insets to TextViewer.applyAppBarInsets and
 * returns that result. The int constructor ignores its argument and yields the same stateless
 * instance.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TextViewer;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class TextViewerInsetsListener implements OnApplyWindowInsetsListener {
  public TextViewerInsetsListener() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return TextViewer.applyAppBarInsets(view, insets);
  }

  public TextViewerInsetsListener(int i) {}
}

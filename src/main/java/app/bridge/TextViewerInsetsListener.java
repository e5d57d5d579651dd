package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TextViewer;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Stateless insets listener returning whatever TextViewer.applyMarginInsets produces. The int
 * constructor ignores its argument.
 */
public final class TextViewerInsetsListener implements OnApplyInsetsListener {
  public TextViewerInsetsListener() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    return TextViewer.applyMarginInsets(view, insets);
  }

  public TextViewerInsetsListener(int i) {}
}

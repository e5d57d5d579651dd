/*
 * AndroidX insets listener that hands each view and its insets to SVGViewerActivity.applyInsets
 * and returns that result unchanged. The int constructor ignores its argument and yields the same
 * stateless instance.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.SVGViewerActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class SVGViewerInsetsListener implements OnApplyWindowInsetsListener {
  public SVGViewerInsetsListener() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return SVGViewerActivity.applyInsets(view, insets);
  }

  public SVGViewerInsetsListener(int i) {}
}

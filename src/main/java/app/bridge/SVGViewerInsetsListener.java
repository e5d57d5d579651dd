package app.bridge;

import android.view.View;

import com.tellevo.file.activity.SVGViewerActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Stateless insets listener delegating to SVGViewerActivity.applyInsets. The int constructor
 * ignores its argument.
 */
public final class SVGViewerInsetsListener implements OnApplyInsetsListener {
  public SVGViewerInsetsListener() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    return SVGViewerActivity.applyInsets(view, insets);
  }

  public SVGViewerInsetsListener(int i) {}
}

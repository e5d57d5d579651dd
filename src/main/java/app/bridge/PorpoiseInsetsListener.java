/*
 * Platform insets listener that forwards its stored activity and view, together with each
 * dispatched target and insets, to Porpoise.applyCutoutInsets.
 */
package app.bridge;

import android.view.View;
import android.view.WindowInsets;

import com.tellevo.file.activity.Porpoise;

public final class PorpoiseInsetsListener implements View.OnApplyWindowInsetsListener {
  public final View view;
  public final Porpoise activity;

  public PorpoiseInsetsListener(Porpoise activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public WindowInsets onApplyWindowInsets(View target, WindowInsets insets) {
    Porpoise.applyCutoutInsets(activity, view, target, insets);
    // The received insets are returned unchanged, whatever the helper did.
    return insets;
  }
}

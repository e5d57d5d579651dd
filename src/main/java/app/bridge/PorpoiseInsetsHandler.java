package app.bridge;

import android.view.View;

import com.tellevo.file.activity.Porpoise;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Stateless adapter to Porpoise.applyWindowMargins. The int constructor ignores its argument.
 */
public final class PorpoiseInsetsHandler implements OnApplyInsetsListener {
  public PorpoiseInsetsHandler() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    return Porpoise.applyWindowMargins(view, insets);
  }

  public PorpoiseInsetsHandler(int i) {}
}

/*
 * AndroidX insets listener that hands each view and its insets to Porpoise.applyWindowMargins and
 * returns that method's result. The int constructor ignores its argument and yields the same
 * stateless instance.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.Porpoise;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class PorpoiseInsetsHandler implements OnApplyWindowInsetsListener {
  public PorpoiseInsetsHandler() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return Porpoise.applyWindowMargins(view, insets);
  }

  public PorpoiseInsetsHandler(int i) {}
}

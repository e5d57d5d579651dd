/*
 * AndroidX insets listener that hands each view and its insets to ZipActivity.setMarginFromInsets
 * and returns that result. The int constructor ignores its argument and yields the same stateless
 * instance.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.ZipActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class ZipInsetsListener implements OnApplyWindowInsetsListener {
  public ZipInsetsListener() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return ZipActivity.setMarginFromInsets(view, insets);
  }

  public ZipInsetsListener(int i) {}
}

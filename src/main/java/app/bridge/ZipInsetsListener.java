package app.bridge;

import android.view.View;

import com.tellevo.file.activity.ZipActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Stateless insets listener. ZipActivity.setMarginFromInsets decides what is applied and returned.
 */
public final class ZipInsetsListener implements OnApplyInsetsListener {
  public ZipInsetsListener() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    return ZipActivity.setMarginFromInsets(view, insets);
  }

  public ZipInsetsListener(int i) {}
}

package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TrashActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Stateless insets listener. TrashActivity.applyInsets chooses and returns the resulting insets.
 */
public final class TrashInsetsListener implements OnApplyInsetsListener {
  public TrashInsetsListener() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    return TrashActivity.applyInsets(view, insets);
  }

  public TrashInsetsListener(int i) {}
}

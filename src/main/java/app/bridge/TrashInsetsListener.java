/*
 * AndroidX insets listener that hands each view and its insets to TrashActivity.applyInsets and
 * returns that result. The int constructor ignores its argument and yields the same stateless
 * instance.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TrashActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class TrashInsetsListener implements OnApplyWindowInsetsListener {
  public TrashInsetsListener() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return TrashActivity.applyInsets(view, insets);
  }

  public TrashInsetsListener(int i) {}
}

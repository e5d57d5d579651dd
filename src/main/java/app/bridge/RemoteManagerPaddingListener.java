/*
 * AndroidX insets listener that, as the code shows, calls RemoteManagerActivity.applyMarginInsets
 * rather than a padding method and returns its result. The int constructor ignores its argument.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.RemoteManagerActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class RemoteManagerPaddingListener implements OnApplyWindowInsetsListener {
  public RemoteManagerPaddingListener() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return RemoteManagerActivity.applyMarginInsets(view, insets);
  }

  public RemoteManagerPaddingListener(int i) {}
}

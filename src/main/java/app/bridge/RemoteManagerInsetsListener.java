/*
 * AndroidX insets listener that delegates to RemoteManagerActivity.applyPaddingInsets and returns
 * its result; RemoteManagerPaddingListener is the counterpart that calls applyMarginInsets. The
 * int constructor ignores its argument.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.RemoteManagerActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class RemoteManagerInsetsListener implements OnApplyWindowInsetsListener {
  public RemoteManagerInsetsListener() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return RemoteManagerActivity.applyPaddingInsets(view, insets);
  }

  public RemoteManagerInsetsListener(int i) {}
}

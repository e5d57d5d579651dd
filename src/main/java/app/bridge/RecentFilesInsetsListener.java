/*
 * AndroidX insets listener that delegates to RecentFilesActivity.applyPaddingInsets and returns
 * its result, the padding counterpart of RecentFilesInsetsAdapter. The int constructor ignores its
 * argument and builds the same stateless instance.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.RecentFilesActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class RecentFilesInsetsListener implements OnApplyWindowInsetsListener {
  public RecentFilesInsetsListener() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return RecentFilesActivity.applyPaddingInsets(view, insets);
  }

  public RecentFilesInsetsListener(int i) {}
}

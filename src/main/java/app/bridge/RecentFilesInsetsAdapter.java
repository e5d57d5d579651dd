/*
 * AndroidX insets listener that delegates to RecentFilesActivity.applyMarginInsets and returns its
 * result; RecentFilesInsetsListener differs only in calling applyPaddingInsets. The int
 * constructor ignores its argument.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.RecentFilesActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class RecentFilesInsetsAdapter implements OnApplyWindowInsetsListener {
  public RecentFilesInsetsAdapter() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return RecentFilesActivity.applyMarginInsets(view, insets);
  }

  public RecentFilesInsetsAdapter(int i) {}
}

package app.bridge;

import android.view.View;

import com.tellevo.file.activity.RecentFilesActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Routes insets to RecentFilesActivity.applyPaddingInsets. The int constructor ignores its
 * argument and acts like the default one.
 */
public final class RecentFilesInsetsListener implements OnApplyInsetsListener {
  public RecentFilesInsetsListener() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    return RecentFilesActivity.applyPaddingInsets(view, insets);
  }

  public RecentFilesInsetsListener(int i) {}
}

package app.bridge;

import android.view.View;

import com.tellevo.file.activity.RecentFilesActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Same as RecentFilesInsetsListener, but calls applyMarginInsets instead of applyPaddingInsets.
 */
public final class RecentFilesInsetsAdapter implements OnApplyInsetsListener {
  public RecentFilesInsetsAdapter() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    return RecentFilesActivity.applyMarginInsets(view, insets);
  }

  public RecentFilesInsetsAdapter(int i) {}
}

package app.bridge;

import android.view.View;

import com.tellevo.file.activity.RemoteManagerActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Padding variant. RemoteManagerPaddingListener, despite its name, is the one that calls
 * applyMarginInsets.
 */
public final class RemoteManagerInsetsListener implements OnApplyInsetsListener {
  public RemoteManagerInsetsListener() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    return RemoteManagerActivity.applyPaddingInsets(view, insets);
  }

  public RemoteManagerInsetsListener(int i) {}
}

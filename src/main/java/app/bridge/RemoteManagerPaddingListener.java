package app.bridge;

import android.view.View;

import com.tellevo.file.activity.RemoteManagerActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

public final class RemoteManagerPaddingListener implements OnApplyInsetsListener {
  public RemoteManagerPaddingListener() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    // Calls applyMarginInsets, not applyPaddingInsets; RemoteManagerInsetsListener is the one that
    // uses padding.
    return RemoteManagerActivity.applyMarginInsets(view, insets);
  }

  public RemoteManagerPaddingListener(int i) {}
}

package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TransferSettingActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

public final class TransferSettingsInsetsListener implements OnApplyInsetsListener {
  public TransferSettingsInsetsListener() {}

  @Override
  public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
    // Static call on TransferSettingActivity, not the View callback of the same name. Its result
    // is returned directly.
    return TransferSettingActivity.onApplyWindowInsets(view, insets);
  }

  public TransferSettingsInsetsListener(int i) {}
}

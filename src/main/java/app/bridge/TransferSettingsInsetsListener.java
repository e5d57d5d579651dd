/*
 * AndroidX insets listener that hands each view and its insets to the static
 * TransferSettingActivity.onApplyWindowInsets and returns that result unchanged. The int
 * constructor ignores its argument and yields the same stateless instance.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.TransferSettingActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class TransferSettingsInsetsListener implements OnApplyWindowInsetsListener {
  public TransferSettingsInsetsListener() {}

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    return TransferSettingActivity.onApplyWindowInsets(view, insets);
  }

  public TransferSettingsInsetsListener(int i) {}
}

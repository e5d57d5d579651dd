/*
 * Window-insets listener that passes each view and its insets to
 * SettingActivity.onApplyWindowInsets and returns its result.
 */
package com.tellevo.file;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * 窗口监听插入
 */
public final class SettingInsetsListener implements OnApplyWindowInsetsListener {
   public SettingInsetsListener() {}

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
      return SettingActivity.onApplyWindowInsets(v, insets);
   }

   /**
    * The int argument is ignored; this builds the same listener as the no-argument constructor.
    */
   public SettingInsetsListener(int i) {}
}

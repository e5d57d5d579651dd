package com.tellevo.file;

import android.view.View;

import u87e.u79c_2;
import u87e.u882_2;

/**
 * 窗口监听插入
 */
public final class SettingInsetsListener implements u79c_2 {
   public SettingInsetsListener() {}

   @Override
   public final u882_2 Ϳ(View v, u882_2 insets) {
      // Returns whatever insets SettingActivity.applyWindowInsets produces for the view.
      return SettingActivity.applyWindowInsets(v, insets);
   }

   public SettingInsetsListener(int i) {}
}

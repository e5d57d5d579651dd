package com.tellevo.file;

import android.view.View;

import u87e.u79c_2;
import u87e.u882_2;

/**
 * 窗口监听插入
 */
public final class WhaleInsetsListener implements u79c_2 {
   public WhaleInsetsListener() {}

   @Override
   public final u882_2 Ϳ(View v, u882_2 insets) {
      // Returns whatever insets Whale.applyWindowInsets produces for the view.
      return Whale.applyWindowInsets(v, insets);
   }

   public WhaleInsetsListener(int i) {}
}

/*
 * Window-insets listener that hands each view and its insets to Whale.applySystemBarPadding.
 */
package com.tellevo.file;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * 窗口监听插入
 */
public final class WhaleInsetsListener implements OnApplyWindowInsetsListener {
   public WhaleInsetsListener() {}

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
      // Returns whatever insets Whale.applySystemBarPadding produces for the view.
      return Whale.applySystemBarPadding(v, insets);
   }

   /**
    * The int argument is ignored; this builds the same listener as the no-argument constructor.
    */
   public WhaleInsetsListener(int i) {}
}

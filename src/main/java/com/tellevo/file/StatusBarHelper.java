package com.tellevo.file;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class StatusBarHelper {

   /**
    * Wraps the window and decor view and passes isLight through unchanged.
    */
   public static void setLightStatusBar(Window window, View decorView, boolean isLight) {
      WindowInsetsControllerCompat h = new WindowInsetsControllerCompat(window, decorView);
      h.setAppearanceLightStatusBars(isLight);
   }

   /**
    * Whether the decor view fits the system windows; false lets the content run under the bars.
    * decorView is the window's own decor view.
    */
   public static void setFitsSystemWindows(Window window, View decorView, boolean fits) {
      WindowCompat.setDecorFitsSystemWindows(window, fits);
   }

}

package com.tellevo.file;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public final class StatusBarHelper {

   /**
    * Wraps the window and decor view and passes isLight through unchanged.
    */
   public static void setLightStatusBar(Window window, View decorView, boolean isLight) {
      WindowInsetsControllerCompat h = new WindowInsetsControllerCompat(window, decorView);
      h.setAppearanceLightStatusBars(isLight);
   }

}

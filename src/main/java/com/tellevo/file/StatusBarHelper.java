package com.tellevo.file;

import android.view.View;
import android.view.Window;

import u87e.u885_2;

public final class StatusBarHelper {

   /**
    * Wraps the window and decor view and passes isLight through unchanged.
    */
   public static void setLightStatusBar(Window window, View decorView, boolean isLight) {
      u885_2 h = new u885_2(window, decorView);
      h.ԯ(isLight);
   }

}

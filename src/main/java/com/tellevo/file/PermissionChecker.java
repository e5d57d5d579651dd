/*
 * Checks runtime permissions against the application context and reports whether any of a given
 * set is denied.
 */
package com.tellevo.file;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 判断权限辅助类
 */
public class PermissionChecker {

   public final Context appContext;

   public PermissionChecker(Context context) {
      // Keeps the application context, not the caller's, so holding a checker does not hold an
      // activity.
      appContext = context.getApplicationContext();
   }

   public final boolean isPermissionDenied(String permission) {
      return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
   }

   /**
    * Stops at the first denied permission; with no arguments it returns false.
    */
   public boolean anyPermissionDenied(String... permissions) {
      for (String permission : permissions) {
         if (isPermissionDenied(permission)) {
            return true;
         }
      }
      return false;
   }
}

/*
 * Shizuku permission-result callback that passes the request code and grant result unchanged to
 * ByteScanner.handlePermissionResult; the int constructor ignores its value.
 */
package app.service2;

import rikka.shizuku.Shizuku;

public final class PermissionResultListener implements Shizuku.OnRequestPermissionResultListener {
   public PermissionResultListener() {
   }

   @Override
   public final void onRequestPermissionResult(int requestCode, int grantResult) {
      ByteScanner.handlePermissionResult(requestCode, grantResult);
   }

   public PermissionResultListener(int i) {
   }
}

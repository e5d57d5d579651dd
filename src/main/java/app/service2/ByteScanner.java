package app.service2;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import rikka.shizuku.Shizuku;

/**
 * Shizuku state of this process: whether its binder answers and whether this app holds the
 * Shizuku permission. scan reads both again (after the root services were released); the
 * binder-dead and permission-result listeners update them.
 */
public final class ByteScanner {
   public static final String TAG = "ByteScanner";

   public static volatile boolean binderAlive;
   public static volatile boolean permissionGranted;

   private ByteScanner() {
   }

   public static void scan(Application application) {
      try {
         binderAlive = Shizuku.pingBinder();
         permissionGranted = binderAlive && !Shizuku.isPreV11()
                 && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
      } catch (Throwable e) {
         binderAlive = false;
         permissionGranted = false;
      }
      Log.i(TAG, application.getPackageName() + " shizuku binder:" + binderAlive + " permission:" + permissionGranted);
   }

   public static void handleBinderDead() {
      binderAlive = false;
      permissionGranted = false;
   }

   public static void handlePermissionResult(int requestCode, int grantResult) {
      permissionGranted = grantResult == PackageManager.PERMISSION_GRANTED;
   }
}

/*
 * Broadcast receiver that turns package added, changed and removed intents into calls on an
 * optional PackageListener, passing the package name taken from the intent's data URI. Other
 * actions it recognises lead to no listener call. The listener is set through setListener and may
 * be null, in which case events are only logged.
 */
package com.tellevo.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class PackageChangeReceiver extends BroadcastReceiver {

   public static final String TAG = "\u0868";

   public static final int ACTION_NONE = 0;
   public static final int ACTION_ADDED = 1;
   public static final int ACTION_CHANGED = 2;
   public static final int ACTION_REMOVED = 3;
   public static final int ACTION_OTHER = 4;

   /**
    * Null until setListener is called; events that arrive before then are dropped.
    */
   public PackageListener listener;

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Log.i(TAG, "action=" + action);
      if (Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
         Uri data = intent.getData();
         // Without a data URI there is no package name, which is read from the URI's
         // scheme-specific part.
         if (data == null) {
            return;
         }
         String packageName = data.getSchemeSpecificPart();
         boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
         Log.i(TAG, packageName + " replacing:" + replacing);
         if (packageName == null || packageName.length() == 0) {
            // they sent us a bad intent
            return;
         }
         // Maps the action and EXTRA_REPLACING to an event. During an update the removal is
         // ignored and the re-add is reported as a change. Example: a removal with replacing=false
         // calls onPackageRemoved, while the same intent with replacing=true calls nothing.
         int opt = ACTION_NONE;
         if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            opt = ACTION_CHANGED;
         } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            opt = !replacing ? ACTION_REMOVED : ACTION_NONE;
         } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            opt = !replacing ? ACTION_ADDED : ACTION_CHANGED;
         }
         Log.i(TAG, packageName + " opt:0");
         // ACTION_NONE, or any value without a case below, ends here without a callback.
         if (opt != ACTION_NONE) {
            if (listener != null) {
               switch (opt) {
                  case ACTION_ADDED:
                     listener.onPackageAdded(packageName);
                     break;
                  case ACTION_CHANGED:
                     listener.onPackageChanged(packageName);
                     break;
                  case ACTION_REMOVED:
                     listener.onPackageRemoved(packageName);
                     break;
               }
            }
         }
      } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
         intent.getStringArrayExtra("android.intent.extra.changed_package_list");
      } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
         intent.getStringArrayExtra("android.intent.extra.changed_package_list");
      } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
      } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
         context.getResources().getConfiguration();
      }
      if (android.app.SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED.equals(action)) {
      } else if (android.app.SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED.equals(action)) {
      }
   }

   public PackageListener getListener() {
      return listener;
   }

   public void setListener(PackageListener listener) {
      this.listener = listener;
   }

   /**
    * Each method receives the package name, already filtered above so that it is never null or
    * empty.
    */
   public interface PackageListener {
      void onPackageRemoved(String file);

      void onPackageChanged(String file);

      void onPackageAdded(String file);
   }
}

/*
 * Shizuku binder-received callback that does nothing when called; the int constructor ignores its
 * value.
 */
package app.service2;

import rikka.shizuku.Shizuku;

public final class BinderReceivedListener implements Shizuku.OnBinderReceivedListener {
   public BinderReceivedListener() {
   }

   @Override
   public final void onBinderReceived() {
      // Nothing to do
   }

   public BinderReceivedListener(int i) {
   }
}

/*
 * Shizuku binder-death callback that forwards to ByteScanner.handleBinderDead; the int constructor
 * ignores its value.
 */
package app.service2;

import rikka.shizuku.Shizuku;

public final class BinderDeadListener implements Shizuku.OnBinderDeadListener {
   public BinderDeadListener() {
   }

   @Override
   public final void onBinderDead() {
      ByteScanner.handleBinderDead();
   }

   public BinderDeadListener(int i) {
   }
}

package app.service2;

import privileged.FlagSourceC;

/**
 * Forwards binder-death notifications to ByteScanner.handleBinderDead; holds no state.
 */
public final class BinderDeadListener implements FlagSourceC.AppHolder {
   public BinderDeadListener() {
   }

   @Override
   public final void onBinderDead() {
      ByteScanner.handleBinderDead();
   }

   public BinderDeadListener(int i) {
   }
}

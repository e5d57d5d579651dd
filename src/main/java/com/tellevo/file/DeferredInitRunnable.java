/*
 * Runnable that calls SplashActivity2.initStorage(); the int constructor ignores its argument.
 */
package com.tellevo.file;

public final class DeferredInitRunnable implements Runnable {
   public DeferredInitRunnable() {}

   @Override
   public final void run() {
      SplashActivity2.initStorage();
   }

   public DeferredInitRunnable(int i) {}
}

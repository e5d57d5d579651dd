/*
 * Runnable that calls SplashActivity.initStorage(); the int constructor ignores its argument.
 */
package com.tellevo.file;

public final class SplashRunnable implements Runnable {
   public SplashRunnable() {}

   @Override
   public final void run() {
      SplashActivity.initStorage();
   }

   public SplashRunnable(int i) {}
}

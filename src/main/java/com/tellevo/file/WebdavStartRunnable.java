/*
 * Runnable whose run calls WebdavService.Companion.exit(); the int constructor ignores its
 * argument.
 */
package com.tellevo.file;

public final class WebdavStartRunnable implements Runnable {
   public WebdavStartRunnable() {}

   @Override
   public final void run() {
      WebdavService.Companion.exit();
   }

   public WebdavStartRunnable(int i) {}
}

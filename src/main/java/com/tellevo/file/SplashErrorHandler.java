package com.tellevo.file;

import u5de.u52d_2;

/**
 * 错误处理
 */
public final class SplashErrorHandler implements u52d_2 {
   public SplashErrorHandler() {}

   @Override
   public final void accept(Object t) {
      // The cast expects a Throwable; any other input throws ClassCastException.
      SplashActivity.logError((Throwable) t);
   }

   public SplashErrorHandler(int i) {}
}

/*
 * RxJava consumer that casts each value to Throwable and hands it to SplashActivity.logError; the
 * int constructor ignores its argument.
 */
package com.tellevo.file;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 错误处理
 */
public final class SplashErrorHandler implements Consumer {
   public SplashErrorHandler() {}

   @Override
   public final void accept(Object t) {
      SplashActivity.logError((Throwable) t);
   }

   public SplashErrorHandler(int i) {}
}

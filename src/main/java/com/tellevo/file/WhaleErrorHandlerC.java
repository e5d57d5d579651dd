/*
 * RxJava consumer that casts each value to Throwable and passes it to Whale.printThrowable; the
 * int constructor ignores its argument.
 */
package com.tellevo.file;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 错误处理
 */
public final class WhaleErrorHandlerC implements Consumer {
   public WhaleErrorHandlerC() {}

   @Override
   public final void accept(Object t) {
      Whale.printThrowable((Throwable) t);
   }

   public WhaleErrorHandlerC(int i) {}
}

/*
 * RxJava consumer that casts each value to Throwable and passes it to Whale.printException; the
 * int constructor ignores its argument.
 */
package com.tellevo.file;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 错误处理
 */
public final class WhaleErrorHandlerA implements Consumer {
   public WhaleErrorHandlerA() {}

   @Override
   public final void accept(Object t) {
      Whale.printException((Throwable) t);
   }

   public WhaleErrorHandlerA(int i) {}
}

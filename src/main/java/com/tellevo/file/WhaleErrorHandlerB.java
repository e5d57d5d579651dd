/*
 * RxJava consumer that casts each value to Throwable and passes it to Whale.printError; the int
 * constructor ignores its argument.
 */
package com.tellevo.file;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 错误处理
 */
public final class WhaleErrorHandlerB implements Consumer {
   public WhaleErrorHandlerB() {}

   @Override
   public final void accept(Object t) {
      Whale.printError((Throwable) t);
   }

   public WhaleErrorHandlerB(int i) {}
}

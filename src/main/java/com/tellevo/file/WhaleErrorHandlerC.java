package com.tellevo.file;

import u5de.u52d_2;

/**
 * 错误处理
 */
public final class WhaleErrorHandlerC implements u52d_2 {
   public WhaleErrorHandlerC() {}

   @Override
   public final void accept(Object t) {
      // Passes the error to Whale.printThrowable. Input that is not a Throwable fails the cast.
      Whale.printThrowable((Throwable) t);
   }

   public WhaleErrorHandlerC(int i) {}
}

package com.tellevo.file;

import u5de.u52d_2;

/**
 * 错误处理
 */
public final class WhaleErrorHandlerA implements u52d_2 {
   public WhaleErrorHandlerA() {}

   @Override
   public final void accept(Object t) {
      // Passes the error to Whale.printException. Input that is not a Throwable fails the cast.
      Whale.printException((Throwable) t);
   }

   public WhaleErrorHandlerA(int i) {}
}

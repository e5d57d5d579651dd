package com.tellevo.file;

import u5de.u52d_2;

/**
 * 错误处理
 */
public final class WhaleErrorHandlerB implements u52d_2 {
   public WhaleErrorHandlerB() {}

   @Override
   public final void accept(Object t) {
      // Passes the error to Whale.printError. Input that is not a Throwable fails the cast.
      Whale.printError((Throwable) t);
   }

   public WhaleErrorHandlerB(int i) {}
}

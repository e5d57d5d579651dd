/*
 * Runnable that calls Whale.initFoldervInstance(); the int constructor ignores its argument.
 */
package com.tellevo.file;

public final class WhaleInitRunnable implements Runnable {
   public WhaleInitRunnable() {}

   @Override
   public final void run() {
      Whale.initFoldervInstance();
   }

   public WhaleInitRunnable(int i) {}
}

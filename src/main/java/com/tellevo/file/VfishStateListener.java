/*
 * Callback that forwards each state change's boolean and int to vFISHv.setOpenResult unchanged;
 * the int constructor ignores its argument.
 */
package com.tellevo.file;

import listener.StateNotifier;

/**
 * 监听器
 */
public final class VfishStateListener implements StateNotifier.Callback {
   public VfishStateListener() {}

   @Override
   public final void onStateChanged(boolean t, int i) {
      vFISHv.setOpenResult(t, i);
   }

   public VfishStateListener(int i) {}
}

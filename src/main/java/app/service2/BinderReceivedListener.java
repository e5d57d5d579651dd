package app.service2;

import privileged.FlagSourceC;

/**
 * Receives binder-received notifications; neither constructor keeps its argument.
 */
public final class BinderReceivedListener implements FlagSourceC.BaseRecyclerAdapter {
   public BinderReceivedListener() {
   }

   @Override
   public final void onBinderReceived() {
      // Nothing to do
   }

   public BinderReceivedListener(int i) {
   }
}

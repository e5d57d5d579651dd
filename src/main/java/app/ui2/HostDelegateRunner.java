/*
 * Implements ue94.u52b_2 by forwarding each Ϳ call to MoreFragment.handleCallback.
 */
package app.ui2;

public final class HostDelegateRunner implements ue94.u52b_2 {
   public HostDelegateRunner() {
   }

   @Override
   public final void Ϳ() {
      MoreFragment.handleCallback();
   }

   public HostDelegateRunner(int unused) {
   }
}

/*
 * Runnable that holds a RunnableTask delegate and extends AbstractOwnableSynchronizer for its
 * owner-thread slot, which assignThread sets; run does nothing and toString forwards to the
 * delegate.
 */
package app.ml;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class FutureRunner extends AbstractOwnableSynchronizer implements Runnable {
  public final RunnableTask delegate;

  /**
   * The token is not stored.
   */
  public FutureRunner(RunnableTask delegate, Token token) {
    this.delegate = delegate;
  }

  public static void assignThread(FutureRunner taskCompletionRunnable, Thread expectedValue) {
    taskCompletionRunnable.setExclusiveOwnerThread(expectedValue);
  }

  @Override
  public final void run() {}

  @Override
  public final String toString() {
    return delegate.toString();
  }
}

package app.measurement;

import java.util.Objects;

/**
 * Runnable that calls dispatch on the target's handler.
 */
public final class ForwardingRunnable implements Runnable {
  public final EventDispatcher target;

  public ForwardingRunnable(EventDispatcher e) {
    // Rejecting null here makes a bad dispatcher fail at construction, not later inside run.
    this.target = Objects.requireNonNull(e);
  }

  @Override
  public final void run() {
    target.handler.dispatch();
  }
}

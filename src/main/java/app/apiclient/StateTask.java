/*
 * Work tied to one u782_2 state. performIfCurrent calls perform only while manager.ઞ is locked and
 * manager.ū is that exact state, so a task queued for a state the manager has since left is
 * silently skipped.
 */
package app.apiclient;

public abstract class StateTask {
  public final com.google.android.gms.common.api.internal.u782_2 state;

  public StateTask(com.google.android.gms.common.api.internal.u782_2 state) {
    this.state = state;
  }

  public abstract void perform();

  public final void performIfCurrent(com.google.android.gms.common.api.internal.u783_2 manager) {
    manager.ઞ.lock();
    try {
      // This is a reference comparison, not equals, so only the very same state object counts.
      if (manager.ū == state) {
        perform();
      }
    } finally {
      manager.ઞ.unlock();
    }
  }
}

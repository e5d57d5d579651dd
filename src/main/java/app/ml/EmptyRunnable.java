/*
 * Instances come from the Sentinel or int constructors, whose arguments are ignored.
 */
package app.ml;

/** {@link Runnable} that does nothing. */
public final class EmptyRunnable implements Runnable {
  public EmptyRunnable() {
    throw null;
  }

  public EmptyRunnable(Sentinel sentinel) {}

  @Override
  public final void run() {}

  public EmptyRunnable(int i) {}
}

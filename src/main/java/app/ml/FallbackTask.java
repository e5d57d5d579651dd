/*
 * TaskSupport subclass adding only two empty constructors, one taking an ignored int.
 */
package app.ml;

public class FallbackTask extends TaskSupport {
  public FallbackTask() {}

  public FallbackTask(int i) {}
}

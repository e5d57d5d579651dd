/*
 * Kotlin one-argument function that casts its input to Throwable and returns
 * VisualizationMapActivity.logThrowable's result; the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.VisualizationMapActivity;

import kotlin.jvm.functions.Function1;

public final class VisualizationMapErrorFunction implements Function1 {
  public VisualizationMapErrorFunction() {}

  @Override
  public Object invoke(Object throwable) {
    return VisualizationMapActivity.logThrowable((Throwable) throwable);
  }

  public VisualizationMapErrorFunction(int i) {}
}

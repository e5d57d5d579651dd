package app.bridge;

import com.tellevo.file.activity.VisualizationMapActivity;

import function.ErrorFunction;

public final class VisualizationMapErrorFunction implements ErrorFunction {
  public VisualizationMapErrorFunction() {}

  @Override
  public Object invoke(Object throwable) {
    // Returns logThrowable's result. A non-Throwable argument throws ClassCastException first.
    return VisualizationMapActivity.logThrowable((Throwable) throwable);
  }

  public VisualizationMapErrorFunction(int i) {}
}

package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity;

import function.ErrorFunction;

public final class ActivityErrorFunction implements ErrorFunction {
  public ActivityErrorFunction() {}

  @Override
  public Object invoke(Object throwable) {
    // Function form of ActivityErrorConsumer that returns reportErrorAsUnit's result to the
    // caller.
    return WifiDirectActivity.reportErrorAsUnit((Throwable) throwable);
  }

  public ActivityErrorFunction(int i) {}
}

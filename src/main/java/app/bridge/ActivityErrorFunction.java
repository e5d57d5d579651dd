/*
 * Kotlin one-argument function that casts its input to Throwable and returns whatever
 * WifiDirectActivity.reportErrorAsUnit returns; the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity;

import kotlin.jvm.functions.Function1;

public final class ActivityErrorFunction implements Function1 {
  public ActivityErrorFunction() {}

  @Override
  public Object invoke(Object throwable) {
    return WifiDirectActivity.reportErrorAsUnit((Throwable) throwable);
  }

  public ActivityErrorFunction(int i) {}
}

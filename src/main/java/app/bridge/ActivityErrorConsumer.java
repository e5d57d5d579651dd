/*
 * RxJava consumer that passes each value, cast to Throwable, to WifiDirectActivity.reportError;
 * the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class ActivityErrorConsumer implements Consumer {
  public ActivityErrorConsumer() {}

  @Override
  public void accept(Object throwable) {
    WifiDirectActivity.reportError((Throwable) throwable);
  }

  public ActivityErrorConsumer(int i) {}
}

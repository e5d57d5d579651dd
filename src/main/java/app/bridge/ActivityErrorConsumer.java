package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity;

import callback.ErrorConsumer;

public final class ActivityErrorConsumer implements ErrorConsumer {
  public ActivityErrorConsumer() {}

  @Override
  public void accept(Object throwable) {
    // Routes to WifiDirectActivity despite the generic class name. The input must be a Throwable.
    WifiDirectActivity.reportError((Throwable) throwable);
  }

  public ActivityErrorConsumer(int i) {}
}

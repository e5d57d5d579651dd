package app.bridge;

import com.tellevo.file.activity.SendHandlerActivity;

import function.ErrorFunction;

public final class SendHandlerErrorFunction implements ErrorFunction {
  public SendHandlerErrorFunction() {}

  @Override
  public Object invoke(Object throwable) {
    // Returns handleError's result. The argument must be a Throwable, or the cast throws.
    return SendHandlerActivity.handleError((Throwable) throwable);
  }

  public SendHandlerErrorFunction(int i) {}
}

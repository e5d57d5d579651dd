/*
 * Kotlin one-argument function that casts its input to Throwable and returns
 * SendHandlerActivity.handleError's result; the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.SendHandlerActivity;

import kotlin.jvm.functions.Function1;

public final class SendHandlerErrorFunction implements Function1 {
  public SendHandlerErrorFunction() {}

  @Override
  public Object invoke(Object throwable) {
    return SendHandlerActivity.handleError((Throwable) throwable);
  }

  public SendHandlerErrorFunction(int i) {}
}

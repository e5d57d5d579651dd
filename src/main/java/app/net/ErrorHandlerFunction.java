/*
 * Casts its single argument to Throwable and returns ClientSession.toFailure for it; the int
 * constructor ignores its value.
 */
package app.net;

import kotlin.jvm.functions.Function1;

public final class ErrorHandlerFunction implements Function1 {
  public ErrorHandlerFunction() {
  }

  @Override
  public final Object invoke(Object throwable) {
    return ClientSession.toFailure((Throwable)throwable);
  }

  public ErrorHandlerFunction(int i) {
  }
}

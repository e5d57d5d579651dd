/*
 * Casts its single argument to Throwable and returns ClientSession.toErrorResult for it; the int
 * constructor ignores its value.
 */
package app.net;

import kotlin.jvm.functions.Function1;

public final class ErrorConverterFunction implements Function1 {
  public ErrorConverterFunction() {
  }

  @Override
  public final Object invoke(Object throwable) {
    return ClientSession.toErrorResult((Throwable)throwable);
  }

  public ErrorConverterFunction(int i) {
  }
}

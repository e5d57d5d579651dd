package app.net;

import functions.ErrorFunction;

public final class ErrorConverterFunction implements ErrorFunction {
  public ErrorConverterFunction() {
  }

  @Override
  public final Object invoke(Object throwable) {
    return ClientSession.toErrorResult((Throwable)throwable);
  }

  public ErrorConverterFunction(int i) {
  }
}

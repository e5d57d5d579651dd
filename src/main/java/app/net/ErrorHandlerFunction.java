package app.net;

import functions.ErrorFunction;

public final class ErrorHandlerFunction implements ErrorFunction {
  public ErrorHandlerFunction() {
  }

  @Override
  public final Object invoke(Object throwable) {
    return ClientSession.toFailure((Throwable)throwable);
  }

  public ErrorHandlerFunction(int i) {
  }
}

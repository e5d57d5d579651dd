package app.net;

import functions.ErrorFunction;

public final class ThrowableFunction implements ErrorFunction {
   public ThrowableFunction() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return ClientSession.unwrap((Throwable)throwable);
   }

   public ThrowableFunction(int i) {
   }
}

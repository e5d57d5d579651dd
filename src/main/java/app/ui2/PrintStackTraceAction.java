package app.ui2;

import function.ErrorFunction;

import lang.Unit;

/**
 * Prints the stack trace of the error passed in and returns Unit.
 */
public final class PrintStackTraceAction implements ErrorFunction {
   public PrintStackTraceAction() {
   }

   @Override
   public final Object invoke(Object error) {
      ((Throwable)error).printStackTrace();
      return Unit.INSTANCE;
   }

   public PrintStackTraceAction(int i) {
   }
}

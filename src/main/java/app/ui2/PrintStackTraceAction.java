/*
 * Function that prints the given Throwable's stack trace to standard error and returns
 * Unit.INSTANCE, the Kotlin no-value result.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PrintStackTraceAction implements Function1 {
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

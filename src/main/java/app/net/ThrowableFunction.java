/*
 * Casts its single argument to Throwable and returns ClientSession.unwrap for it; the int
 * constructor ignores its value.
 */
package app.net;

import kotlin.jvm.functions.Function1;

public final class ThrowableFunction implements Function1 {
   public ThrowableFunction() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return ClientSession.unwrap((Throwable)throwable);
   }

   public ThrowableFunction(int i) {
   }
}

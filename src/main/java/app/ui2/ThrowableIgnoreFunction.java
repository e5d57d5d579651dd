package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ThrowableIgnoreFunction implements Function1 {
   public ThrowableIgnoreFunction() {
   }

   @Override
   public final Object invoke(Object value) {
      // Ignores its input completely and always returns the shared Unit.INSTANCE value.
      return Unit.INSTANCE;
   }

   public ThrowableIgnoreFunction(int unused) {
   }
}

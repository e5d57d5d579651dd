package app.ui2;

import u1db.u8a1_2;

import kotlin.jvm.functions.Function1;

public final class ThrowableIgnoreFunction implements Function1 {
   public ThrowableIgnoreFunction() {
   }

   @Override
   public final Object invoke(Object value) {
      // Ignores its input completely and always returns the shared u8a1_2.Ϳ value.
      return u8a1_2.Ϳ;
   }

   public ThrowableIgnoreFunction(int unused) {
   }
}

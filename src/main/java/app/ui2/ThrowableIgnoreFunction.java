package app.ui2;

import u1db.u8a1_2;

import ucaa.u58f_2;

public final class ThrowableIgnoreFunction implements u58f_2 {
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

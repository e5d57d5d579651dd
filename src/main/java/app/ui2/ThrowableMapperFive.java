/*
 * Kotlin function that casts its input to Throwable and returns whatever
 * TransferReceiveFragment.onErrorTrace produces for it.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapperFive implements Function1 {
   public ThrowableMapperFive() {
   }

   @Override
   public final Object invoke(Object value) {
      return TransferReceiveFragment.onErrorTrace((Throwable) value);
   }

   public ThrowableMapperFive(int unused) {
   }
}

/*
 * Kotlin function that casts its input to Throwable and returns whatever
 * SevenZipExtractDialogFragment.logFailure produces for that failure.
 */
package app.ui2;

import com.tellevo.file.fragment.SevenZipExtractDialogFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapperFour implements Function1 {
   public ThrowableMapperFour() {
   }

   @Override
   public final Object invoke(Object value) {
      return SevenZipExtractDialogFragment.logFailure((Throwable) value);
   }

   public ThrowableMapperFour(int unused) {
   }
}

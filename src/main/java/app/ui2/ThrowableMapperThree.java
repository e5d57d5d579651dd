/*
 * Kotlin function that casts its input to Throwable and returns whatever
 * DolphinFolderFragment.handleError3 produces for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapperThree implements Function1 {
   public ThrowableMapperThree() {
   }

   @Override
   public final Object invoke(Object value) {
      return DolphinFolderFragment.handleError3((Throwable) value);
   }

   public ThrowableMapperThree(int unused) {
   }
}

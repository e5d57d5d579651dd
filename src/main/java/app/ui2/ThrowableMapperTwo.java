/*
 * Kotlin function that casts its input to Throwable and returns whatever
 * DolphinFolderFragment.toUnitError produces for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapperTwo implements Function1 {
   public ThrowableMapperTwo() {
   }

   @Override
   public final Object invoke(Object value) {
      return DolphinFolderFragment.toUnitError((Throwable) value);
   }

   public ThrowableMapperTwo(int unused) {
   }
}

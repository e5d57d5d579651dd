/*
 * Kotlin function that casts its input to Throwable and returns whatever
 * DolphinFolderFragment.ignoreFailure produces for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapperOne implements Function1 {
   public ThrowableMapperOne() {
   }

   @Override
   public final Object invoke(Object value) {
      return DolphinFolderFragment.ignoreFailure((Throwable) value);
   }

   public ThrowableMapperOne(int unused) {
   }
}

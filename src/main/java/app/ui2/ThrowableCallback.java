/*
 * Kotlin one-argument function that casts its input to Throwable and returns the result of
 * DolphinFolderFragment.ignoreErrorUnit; it keeps no state.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableCallback implements Function1 {
   public ThrowableCallback() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.ignoreErrorUnit((Throwable)throwable);
   }

   public ThrowableCallback(int i) {
   }
}

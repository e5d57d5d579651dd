/*
 * Kotlin one-argument function that casts its input to Throwable and returns the result of
 * DolphinFolderFragment.handleError4; it keeps no state.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableHandler implements Function1 {
   public ThrowableHandler() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.handleError4((Throwable)throwable);
   }

   public ThrowableHandler(int i) {
   }
}

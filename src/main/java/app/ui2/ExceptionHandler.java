/*
 * Kotlin one-argument function that casts its input to Throwable and returns the result of
 * DolphinFolderFragment.ignoreError9; any other input type throws ClassCastException.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ExceptionHandler implements Function1 {
   public ExceptionHandler() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.ignoreError9((Throwable)throwable);
   }

   public ExceptionHandler(int i) {
   }
}

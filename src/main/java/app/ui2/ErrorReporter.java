/*
 * Kotlin one-argument function that casts its input to Throwable and returns the result of
 * DolphinFolderFragment.printError for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorReporter implements Function1 {
   public ErrorReporter() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.printError((Throwable)throwable);
   }

   public ErrorReporter(int i) {
   }
}

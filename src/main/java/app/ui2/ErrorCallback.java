/*
 * Kotlin one-argument function that casts its input to Throwable and returns whatever
 * DolphinFolderFragment.ignoreFailureB gives back for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorCallback implements Function1 {
   public ErrorCallback() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.ignoreFailureB((Throwable)throwable);
   }

   public ErrorCallback(int i) {
   }
}

package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import function.ErrorFunction;

/**
 * Delegates the throwable to DolphinFolderFragment.handleError4 and returns whatever that returns.
 */
public final class ThrowableHandler implements ErrorFunction {
   public ThrowableHandler() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.handleError4((Throwable)throwable);
   }

   public ThrowableHandler(int i) {
   }
}

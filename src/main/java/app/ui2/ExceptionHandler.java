package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import function.ErrorFunction;

public final class ExceptionHandler implements ErrorFunction {
   public ExceptionHandler() {
   }

   /**
    * Delegates the throwable to DolphinFolderFragment.ignoreError9 and returns whatever that
    * returns.
    */
   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.ignoreError9((Throwable)throwable);
   }

   public ExceptionHandler(int i) {
   }
}

package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import function.ErrorFunction;

public final class ErrorCallback implements ErrorFunction {
   public ErrorCallback() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.ignoreFailureB((Throwable)throwable);
   }

   public ErrorCallback(int i) {
   }
}

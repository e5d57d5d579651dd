package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import function.ErrorFunction;

public final class ThrowableCallback implements ErrorFunction {
   public ThrowableCallback() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.ignoreErrorUnit((Throwable)throwable);
   }

   public ThrowableCallback(int i) {
   }
}

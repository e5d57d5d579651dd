package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import function.ErrorFunction;

public final class ErrorReporter implements ErrorFunction {
   public ErrorReporter() {
   }

   @Override
   public final Object invoke(Object throwable) {
      return DolphinFolderFragment.printError((Throwable)throwable);
   }

   public ErrorReporter(int i) {
   }
}

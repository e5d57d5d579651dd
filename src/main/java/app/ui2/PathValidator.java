package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import function.ErrorFunction;

public final class PathValidator implements ErrorFunction {
   public PathValidator() {
   }

   @Override
   public final Object invoke(Object o) {
      String path = (String)o;
      TransferReceiveFragment.passThroughString(path);
      return path;
   }

   public PathValidator(int i) {
   }
}

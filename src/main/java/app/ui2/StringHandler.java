package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import function.ErrorFunction;

public final class StringHandler implements ErrorFunction {
   public StringHandler() {
   }

   @Override
   public final Object invoke(Object o) {
      return DolphinFolderFragment.convertToBoolean((String)o);
   }

   public StringHandler(int i) {
   }
}

package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import ucaa.u58f_2;

public final class ThrowableMapperThree implements u58f_2 {
   public ThrowableMapperThree() {
   }

   @Override
   public final Object invoke(Object value) {
      // Input must be a Throwable; anything else throws ClassCastException on this cast.
      return DolphinFolderFragment.handleError3((Throwable) value);
   }

   public ThrowableMapperThree(int unused) {
   }
}

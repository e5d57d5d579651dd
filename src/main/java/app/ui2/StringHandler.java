/*
 * Function that casts its input to String and returns the result of
 * DolphinFolderFragment.convertToBoolean for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class StringHandler implements Function1 {
   public StringHandler() {
   }

   @Override
   public final Object invoke(Object o) {
      return DolphinFolderFragment.convertToBoolean((String)o);
   }

   public StringHandler(int i) {
   }
}

/*
 * Identity function on strings: it calls TransferReceiveFragment.passThroughString with the path
 * and then returns the same string it received.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import kotlin.jvm.functions.Function1;

public final class PathValidator implements Function1 {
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

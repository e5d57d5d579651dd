/*
 * Kotlin function that casts the incoming value to a String path, passes it with the stored
 * fragment to DolphinFolderFragment.checkPath, and returns that same path unchanged.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class StringTargetInvoker implements Function1 {
   public final DolphinFolderFragment target;

   public StringTargetInvoker(DolphinFolderFragment target) {
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      DolphinFolderFragment fragment = this.target;
      String path = (String) value;
      DolphinFolderFragment.checkPath(fragment, path);
      return path;
   }
}

package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import ucaa.u58f_2;

/**
 * Passes each incoming path to checkPath on the held fragment, then returns that same path
 * unchanged.
 */
public final class StringTargetInvoker implements u58f_2 {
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

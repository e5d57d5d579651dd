/*
 * Function bound to one DolphinFolderFragment: each call casts its argument to Boolean, calls
 * refreshContent on that fragment and returns Unit.INSTANCE.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ReloadAction implements Function1 {
   public final DolphinFolderFragment fragment;

   public ReloadAction(DolphinFolderFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object o) {
      Boolean value = (Boolean)o;
      this.fragment.refreshContent();
      return Unit.INSTANCE;
   }
}

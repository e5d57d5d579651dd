package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import u1db.u8a1_2;

import kotlin.jvm.functions.Function1;

public final class BooleanRefreshAction implements Function1 {
   public final DolphinFolderFragment refresher;

   public BooleanRefreshAction(DolphinFolderFragment refresher) {
      this.refresher = refresher;
   }

   /**
    * The incoming value is ignored; each call only refreshes the fragment and returns u8a1_2.Ϳ.
    */
   @Override
   public final Object invoke(Object value) {
      DolphinFolderFragment fragment = this.refresher;
      fragment.refresh();
      return u8a1_2.Ϳ;
   }
}

package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BooleanRefreshAction implements Function1 {
   public final DolphinFolderFragment refresher;

   public BooleanRefreshAction(DolphinFolderFragment refresher) {
      this.refresher = refresher;
   }

   /**
    * The incoming value is ignored; each call only refreshes the fragment and returns Unit.INSTANCE.
    */
   @Override
   public final Object invoke(Object value) {
      this.refresher.refresh();
      return Unit.INSTANCE;
   }
}

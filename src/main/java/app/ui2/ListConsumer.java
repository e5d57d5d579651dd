package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import java.util.List;

import function.ErrorFunction;

public final class ListConsumer implements ErrorFunction {
   public ListConsumer() {
   }

   @Override
   public final Object invoke(Object list) {
      List t = (List) list;
      DolphinFolderFragment.sortFiles(t);
      return t;
   }

   public ListConsumer(int i) {
   }
}

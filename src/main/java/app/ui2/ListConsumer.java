/*
 * Function that casts its input to List, passes it to DolphinFolderFragment.sortFiles and returns
 * that same list instance rather than a new one.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListConsumer implements Function1 {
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

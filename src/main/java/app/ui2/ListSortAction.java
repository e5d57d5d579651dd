/*
 * RxJava mapping function that passes an incoming List and the stored comparator to
 * FolderFragment.sortList, then emits the same list reference it received rather than any value
 * from that call.
 */
package app.ui2;

import com.tellevo.file.fragment.FolderFragment;

import java.util.Comparator;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class ListSortAction implements Function {
   public final Comparator comparator;

   public ListSortAction(Comparator comparator) {
      this.comparator = comparator;
   }

   @Override
   public final Object apply(Object value) {
      Comparator comparator = this.comparator;
      List list = (List) value;
      FolderFragment.sortList(comparator, list);
      return list;
   }
}

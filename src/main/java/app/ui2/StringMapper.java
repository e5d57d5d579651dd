/*
 * RxJava mapping function that casts each value to String and emits whatever
 * PropertyDialogFragment.toSafeString returns for it.
 */
package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import io.reactivex.rxjava3.functions.Function;

public final class StringMapper implements Function {
   public StringMapper() {
   }

   @Override
   public final Object apply(Object value) {
      return PropertyDialogFragment.toSafeString((String) value);
   }

   public StringMapper(int unused) {
   }
}

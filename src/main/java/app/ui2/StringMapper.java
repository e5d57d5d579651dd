package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import u5de.u780_2;

public final class StringMapper implements u780_2 {
   public StringMapper() {
   }

   @Override
   public final Object apply(Object value) {
      // Input must be a String or null; other types throw ClassCastException here.
      return PropertyDialogFragment.toSafeString((String) value);
   }

   public StringMapper(int unused) {
   }
}

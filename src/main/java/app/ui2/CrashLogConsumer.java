package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import u5de.u52d_2;

public final class CrashLogConsumer implements u52d_2 {
   public CrashLogConsumer() {
   }

   @Override
   public final void accept(Object value) {
      // Input must be a Throwable; anything else throws ClassCastException before logCrash runs.
      PropertyDialogFragment.logCrash((Throwable) value);
   }

   public CrashLogConsumer(int unused) {
   }
}

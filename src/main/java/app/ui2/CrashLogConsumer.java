/*
 * RxJava consumer that casts each value to Throwable and logs it via
 * PropertyDialogFragment.logCrash; other value types fail the cast.
 */
package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import io.reactivex.rxjava3.functions.Consumer;

public final class CrashLogConsumer implements Consumer {
   public CrashLogConsumer() {
   }

   @Override
   public final void accept(Object value) {
      PropertyDialogFragment.logCrash((Throwable) value);
   }

   public CrashLogConsumer(int unused) {
   }
}

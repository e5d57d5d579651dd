package app.ui2;

import com.tellevo.file.fragment.FolderFragment;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableConsumerOne implements Consumer {
   public ThrowableConsumerOne() {
   }

   @Override
   public final void accept(Object value) {
      // Forwards each Throwable to FolderFragment.reportError; a non-Throwable input fails the
      // cast.
      FolderFragment.reportError((Throwable) value);
   }

   public ThrowableConsumerOne(int unused) {
   }
}

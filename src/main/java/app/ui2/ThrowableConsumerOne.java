package app.ui2;

import com.tellevo.file.fragment.FolderFragment$1;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableConsumerOne implements Consumer {
   public ThrowableConsumerOne() {
   }

   @Override
   public final void accept(Object value) {
      // Forwards each Throwable to FolderFragment$1.reportError; a non-Throwable input fails the
      // cast.
      FolderFragment$1.reportError((Throwable) value);
   }

   public ThrowableConsumerOne(int unused) {
   }
}

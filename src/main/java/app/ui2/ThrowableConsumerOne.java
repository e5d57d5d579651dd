package app.ui2;

import com.tellevo.file.fragment.FolderFragment$1;

import u5de.u52d_2;

public final class ThrowableConsumerOne implements u52d_2 {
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

package app.ui2;

import u5de.u52d_2;

public final class PrintStackConsumerOne implements u52d_2 {
   public PrintStackConsumerOne() {
   }

   /**
    * Prints the stack trace of the Throwable; a non-Throwable input fails the cast.
    */
   @Override
   public final void accept(Object value) {
      ((Throwable) value).printStackTrace();
   }

   public PrintStackConsumerOne(int unused) {
   }
}

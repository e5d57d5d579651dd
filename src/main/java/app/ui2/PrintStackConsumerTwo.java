package app.ui2;

import u5de.u52d_2;

public final class PrintStackConsumerTwo implements u52d_2 {
   public PrintStackConsumerTwo() {
   }

   /**
    * Prints the stack trace of the Throwable; a non-Throwable input fails the cast.
    */
   @Override
   public final void accept(Object value) {
      ((Throwable) value).printStackTrace();
   }

   public PrintStackConsumerTwo(int unused) {
   }
}

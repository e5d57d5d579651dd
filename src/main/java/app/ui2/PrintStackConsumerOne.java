/*
 * RxJava consumer that casts each value to Throwable and prints its stack trace to standard error.
 */
package app.ui2;

import io.reactivex.rxjava3.functions.Consumer;

public final class PrintStackConsumerOne implements Consumer {
   public PrintStackConsumerOne() {
   }

   @Override
   public final void accept(Object value) {
      ((Throwable) value).printStackTrace();
   }

   public PrintStackConsumerOne(int unused) {
   }
}

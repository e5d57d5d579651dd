/*
 * RxJava consumer that passes each value, cast to Throwable, to
 * RemoteManagerActivity.printThrowable; the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.RemoteManagerActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class RemoteManagerErrorConsumer implements Consumer {
  public RemoteManagerErrorConsumer() {}

  @Override
  public void accept(Object throwable) {
    RemoteManagerActivity.printThrowable((Throwable) throwable);
  }

  public RemoteManagerErrorConsumer(int i) {}
}

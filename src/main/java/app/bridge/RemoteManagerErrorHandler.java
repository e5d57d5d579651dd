/*
 * RxJava consumer that passes each value, cast to Throwable, to
 * RemoteManagerActivity.logThrowable; the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.RemoteManagerActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class RemoteManagerErrorHandler implements Consumer {
  public RemoteManagerErrorHandler() {}

  @Override
  public void accept(Object throwable) {
    RemoteManagerActivity.logThrowable((Throwable) throwable);
  }

  public RemoteManagerErrorHandler(int i) {}
}

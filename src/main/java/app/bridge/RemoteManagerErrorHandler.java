package app.bridge;

import com.tellevo.file.activity.RemoteManagerActivity;

import callback.ErrorConsumer;

public final class RemoteManagerErrorHandler implements ErrorConsumer {
  public RemoteManagerErrorHandler() {}

  @Override
  public void accept(Object throwable) {
    // Differs from RemoteManagerErrorConsumer only in calling logThrowable instead of
    // printThrowable.
    RemoteManagerActivity.logThrowable((Throwable) throwable);
  }

  public RemoteManagerErrorHandler(int i) {}
}

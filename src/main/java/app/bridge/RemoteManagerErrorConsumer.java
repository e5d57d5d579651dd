package app.bridge;

import com.tellevo.file.activity.RemoteManagerActivity;

import callback.ErrorConsumer;

public final class RemoteManagerErrorConsumer implements ErrorConsumer {
  public RemoteManagerErrorConsumer() {}

  @Override
  public void accept(Object throwable) {
    // Expects a Throwable; any other object fails the cast with ClassCastException.
    RemoteManagerActivity.printThrowable((Throwable) throwable);
  }

  public RemoteManagerErrorConsumer(int i) {}
}

package app.bridge;

import com.tellevo.file.activity.RecentFilesActivity;

import callback.ErrorConsumer;

public final class RecentFilesErrorConsumer implements ErrorConsumer {
  public RecentFilesErrorConsumer() {}

  @Override
  public void accept(Object throwable) {
    // Any argument that is not a Throwable fails this cast with ClassCastException.
    RecentFilesActivity.printError((Throwable) throwable);
  }

  public RecentFilesErrorConsumer(int i) {}
}

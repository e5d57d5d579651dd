/*
 * RxJava consumer that passes each value, cast to Throwable, to RecentFilesActivity.printError;
 * the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.RecentFilesActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class RecentFilesErrorConsumer implements Consumer {
  public RecentFilesErrorConsumer() {}

  @Override
  public void accept(Object throwable) {
    RecentFilesActivity.printError((Throwable) throwable);
  }

  public RecentFilesErrorConsumer(int i) {}
}

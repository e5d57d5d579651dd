/*
 * RxJava consumer that passes each value, cast to Throwable, to TextViewer.printError; the int
 * constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.TextViewer;

import io.reactivex.rxjava3.functions.Consumer;

public final class TextViewerErrorConsumer implements Consumer {
  public TextViewerErrorConsumer() {}

  @Override
  public void accept(Object throwable) {
    TextViewer.printError((Throwable) throwable);
  }

  public TextViewerErrorConsumer(int i) {}
}

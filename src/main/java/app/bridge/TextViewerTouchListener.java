/*
 * Touch listener that passes each view and event to TextViewer.logTouch.
 */
package app.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.tellevo.file.activity.TextViewer;

public final class TextViewerTouchListener implements View.OnTouchListener {
  public TextViewerTouchListener() {}

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    TextViewer.logTouch(view, event);
    // Returning false leaves the touch unconsumed, so the view's own touch handling still runs.
    return false;
  }

  public TextViewerTouchListener(int i) {}
}

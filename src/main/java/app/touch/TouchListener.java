/*
 * Callbacks for gesture results: scale and rotate about a focus point return a boolean, and the
 * rest are plain notifications.
 */
package app.touch;

public interface TouchListener {

  boolean onScale(float focusX, float focusY, float scaleFactor);

  boolean onRotate(float focusX, float focusY, float degrees);

  void onPress(float x, float y);

  void onRelease();

  void onSwipe(float x, float y);

  void onHold(float x, float y);

  void onFlingStart(float x, float y);

  void onFling(float x, float y);

  void onScroll(float x, float y);

}

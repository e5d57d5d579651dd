/*
 * Readiness notice plus scroll updates carrying an item index and two horizontal offsets.
 */
package popup;

public interface ScrollCallback {

	void onReady();

	void onScroll(int item, float xOffset, float xOffsetPixel);

}

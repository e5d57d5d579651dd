/*
 * Callback taking an item index together with a path string, returning nothing.
 */
package popup;

/**
 * 条目回调
 */

public interface ItemCallback {

	void onItem(int index, String path);

}

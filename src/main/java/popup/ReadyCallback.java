/*
 * Single no-argument callback, onReady, returning nothing, for implementers to supply.
 */
package popup;

public interface ReadyCallback {

	void onReady();

}

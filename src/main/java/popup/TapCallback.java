/*
 * Single no-argument, no-result callback method, onTap, for implementers to supply.
 */
package popup;

public  interface TapCallback {

	void onTap();

}

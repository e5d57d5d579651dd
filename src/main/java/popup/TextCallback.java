/*
 * Callback delivering one text string to the implementer, returning nothing.
 */
package popup;

/**
 * 文本回调
 */

public interface TextCallback {

	void onText(String text);

}

/*
 * Declares one no-argument, no-result callback method, onCancel, for implementers to supply.
 */
package popup;

/**
 * 取消监听
 */
public interface CancelListener {

	void onCancel();

}

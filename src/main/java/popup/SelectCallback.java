/*
 * Callback reporting a selected integer position within the given PopupWindowView.
 */
package popup;

import popupcore.PopupWindowView;

/**
 * 选择回调
 */
public interface SelectCallback {
	public abstract void onSelect(PopupWindowView popupView, int position);
}

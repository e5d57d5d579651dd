package popup;

import popupview.PopupView;

/**
 * 选择回调
 */
public interface SelectCallback {
	/**
	 * Passes the popup itself along with the selected position.
	 */
	public abstract void onSelect(PopupView popupView, int position);
}

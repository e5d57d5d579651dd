/*
 * Lifecycle, scroll, height and keyboard callbacks, each given the PopupWindowView concerned; only
 * onBackPressed returns a value.
 */
package popup;

import popupcore.PopupWindowView;

public interface PopupListener {

    void onCreate(PopupWindowView popupView);

    void onScroll(PopupWindowView popupView, int value, float percent, boolean upOrLeft);

    void onShow(PopupWindowView popupView);

    void onDismiss(PopupWindowView popupView);

    void onCreated(PopupWindowView popupView);

    /**
     * The boolean result comes back to the caller; SimplePopupListener's default returns false.
     */
    boolean onBackPressed(PopupWindowView popupView);

    void onHeightChange(PopupWindowView popupView, int height);

    void onKeyboardClose(PopupWindowView popupView);

    void onKeyboardOpen(PopupWindowView popupView);


}

package popup;

import popupview.PopupView;

/**
 * Popup lifecycle callbacks; extend SimplePopupListener to avoid implementing every method.
 */
public interface PopupListener {

    void onCreate(PopupView popupView);

    void onScroll(PopupView popupView, int value, float percent, boolean upOrLeft);

    void onShow(PopupView popupView);

    void onDismiss(PopupView popupView);

    void onCreated(PopupView popupView);

    boolean onBackPressed(PopupView popupView);

    void onHeightChange(PopupView popupView, int height);

    void onKeyboardClose(PopupView popupView);

    void onKeyboardOpen(PopupView popupView);


}

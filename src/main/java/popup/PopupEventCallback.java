/*
 * Callback receiving a non-null ImagePopupView together with an integer event code.
 */
package popup;

import androidx.annotation.NonNull;
import popupview.ImagePopupView;

public interface PopupEventCallback {
    void onPopupEvent(@NonNull ImagePopupView popupView, int event);
}

// Replaces XPopup's PopupInfo (com.lxj.xpopup, only on JitPack): the options a popup is shown with.
package popupcore;

import android.view.View;

import popupenum.PopupPosition;

public class PopupOptions {
    public Boolean hasShadow = Boolean.TRUE;
    public int offsetY;
    public boolean isCenterHorizontal;
    public PopupPosition position = PopupPosition.Bottom;
    public Boolean dismissOnBackPressed = Boolean.TRUE;
    public View anchorView;
}

// Replaces XPopup's XPopup.Builder (com.lxj.xpopup, only on JitPack): collects the options of a popup.
package popup;

import android.content.Context;

import popupcore.PopupOptions;

public class PopupMenus {
    public static class Builder {
        public final Context context;
        public final PopupOptions info = new PopupOptions();

        public Builder(Context context) {
            this.context = context;
        }
    }
}

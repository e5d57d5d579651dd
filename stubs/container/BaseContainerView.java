// Replaces XPopup's AttachPopupView (com.lxj.xpopup, only on JitPack): a popup whose content is the
// layout getImplLayoutId() names, filled by fillContainer() before it first shows.
package container;

import android.content.Context;
import android.view.LayoutInflater;

import popupcore.PopupWindowView;

public abstract class BaseContainerView extends PopupWindowView {
    public BaseContainerView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected abstract void fillContainer();

    @Override
    protected void onCreateContent() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        fillContainer();
    }
}

// Replaces XPopup's BasePopupView (com.lxj.xpopup, only on JitPack): a view shown over the activity's
// content, placed by its PopupOptions (below/above its anchor), dimming the rest when hasShadow, closed
// by a tap outside it or by Back.
package popupcore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import popupenum.PopupPosition;

public class PopupWindowView extends FrameLayout {
    public PopupOptions options = new PopupOptions();
    private FrameLayout overlay;

    public PopupWindowView(Context context) {
        super(context);
    }

    /** Called once before the first show, to build the content. */
    protected void onCreateContent() {
    }

    private boolean created;

    public PopupWindowView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || overlay != null) return this;
        if (!created) {
            created = true;
            onCreateContent();
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        if (options == null) options = new PopupOptions();
        if (Boolean.TRUE.equals(options.hasShadow)) overlay.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        overlay.setOnClickListener(v -> close());
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && Boolean.TRUE.equals(options.dismissOnBackPressed)) {
                close();
                return true;
            }
            return false;
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = options.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        if (options.anchorView != null) {
            Rect anchor = new Rect();
            Rect rootRect = new Rect();
            options.anchorView.getGlobalVisibleRect(anchor);
            root.getGlobalVisibleRect(rootRect);
            if (options.position == PopupPosition.Top) {
                lp.gravity |= Gravity.BOTTOM;
                lp.bottomMargin = rootRect.bottom - anchor.top + options.offsetY;
            } else {
                lp.gravity |= Gravity.TOP;
                lp.topMargin = anchor.bottom - rootRect.top + options.offsetY;
            }
            if (!options.isCenterHorizontal) lp.leftMargin = anchor.left - rootRect.left;
        } else {
            lp.gravity = Gravity.CENTER;
        }
        setClickable(true);
        overlay.addView(this, lp);
        root.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.requestFocus();
        return this;
    }

    public boolean isShow() {
        return overlay != null;
    }

    public void close() {
        if (overlay == null) return;
        overlay.removeView(this);
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        overlay = null;
    }

    public void dismiss() {
        close();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

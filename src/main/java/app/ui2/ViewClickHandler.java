package app.ui2;

import android.view.View;

/**
 * Keeps no state; every click goes to ClickActions$1.onViewClick.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public ViewClickHandler() {}

    @Override
    public final void onClick(View view) {
        ClickActions$1.onViewClick(view);
    }

    public ViewClickHandler(int i) {}
}

/*
 * Click listener that forwards the clicked view to CleanerFragment.onClearAllClick; the int
 * constructor ignores its argument.
 */
package app.ui2;

import android.view.View;

public final class ClearAllClickListener implements View.OnClickListener {
    public ClearAllClickListener() {
    }

    @Override
    public final void onClick(View view) {
        CleanerFragment.onClearAllClick(view);
    }

    public ClearAllClickListener(int i) {
    }
}

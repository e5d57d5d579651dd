/*
 * Click listener that forwards the clicked view to CleanerFragment.onSelectAllClick; the int
 * constructor ignores its argument.
 */
package app.ui2;

import android.view.View;

public final class SelectAllClickListener implements View.OnClickListener {
    public SelectAllClickListener() {
    }

    @Override
    public final void onClick(View view) {
        CleanerFragment.onSelectAllClick(view);
    }

    public SelectAllClickListener(int i) {
    }
}

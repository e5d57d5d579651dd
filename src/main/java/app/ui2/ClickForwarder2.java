/*
 * Click listener that hands each clicked view to CutCopyConflictChecker.logRename; neither
 * constructor keeps any state.
 */
package app.ui2;

import android.view.View;

public final class ClickForwarder2 implements View.OnClickListener {
    public ClickForwarder2() {}

    @Override
    public final void onClick(View view) {
        CutCopyConflictChecker.logRename(view);
    }

    public ClickForwarder2(int i) {}
}

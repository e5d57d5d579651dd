/*
 * Long-click listener holding an AboutDialogFragment and its dialog root view; any long click
 * calls showDeviceInfo with that root and returns its false result, so the click is not consumed.
 */
package app.ui2;

import android.view.View;

public final class ViewLongClickListener implements View.OnLongClickListener {
    public final AboutDialogFragment fragment;
    public final View rootView;

    public ViewLongClickListener(AboutDialogFragment aboutDialogFragment, View view) {
        this.fragment = aboutDialogFragment;
        this.rootView = view;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return this.fragment.showDeviceInfo(this.rootView, view);
    }
}

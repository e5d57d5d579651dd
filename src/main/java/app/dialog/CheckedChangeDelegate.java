/*
 * Relays checked-state changes of a compound button to FileCopyHelper.onButtonCheckChanged2.
 */
package app.dialog;

import android.widget.CompoundButton;

public final class CheckedChangeDelegate implements CompoundButton.OnCheckedChangeListener {

    public CheckedChangeDelegate() {}

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FileCopyHelper.onButtonCheckChanged2(button,isChecked);
    }

    /**
     * The int argument is ignored; the listener keeps no state.
     */
    public CheckedChangeDelegate(int unused) {}
}

/*
 * Forwards each checked-state change of a compound button to the owning JcifsFragment's
 * applyVisibility, passing the new checked value.
 */
package app.ui2;

import android.widget.CompoundButton;

public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    public final JcifsFragment owner;

    public CheckedChangeListener2(JcifsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.owner.applyVisibility(isChecked);
    }
}

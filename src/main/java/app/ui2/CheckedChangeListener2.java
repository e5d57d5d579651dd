package app.ui2;

import android.widget.CompoundButton;

public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    public final JcifsFragment owner;

    public CheckedChangeListener2(JcifsFragment dolphinFolderFragment) {
        this.owner = dolphinFolderFragment;
    }

    /**
     * Forwards the new checked state straight to the owner's applyVisibility.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.owner.applyVisibility(z);
    }
}

/*
 * Checked-change listener that forwards the button and its checked state to
 * IntentChooserActivity.noopCheckedChanged in this package.
 */
package app.bridge;

import android.widget.CompoundButton;

public final class MapCheckListener implements CompoundButton.OnCheckedChangeListener {
    public MapCheckListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        IntentChooserActivity.noopCheckedChanged(compoundButton, z);
    }

    public MapCheckListener(int i) {
    }
}

/*
 * Stateless checked-change listener that forwards the button and its new checked state, unchanged,
 * to IntentChooser.onCheckChangedNoop.
 */
package app.bridge;

import android.widget.CompoundButton;

import com.tellevo.file.activity.IntentChooser;

public final class IntentChooserCheckListener implements CompoundButton.OnCheckedChangeListener {
    public IntentChooserCheckListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IntentChooser.onCheckChangedNoop(buttonView, isChecked);
    }

    public IntentChooserCheckListener(int i) {
    }
}

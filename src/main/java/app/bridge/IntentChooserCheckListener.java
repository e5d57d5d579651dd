package app.bridge;

import android.widget.CompoundButton;

import com.tellevo.file.activity.IntentChooser;

/**
 * Forwards each check change, with the new checked state, to IntentChooser.onCheckChangedNoop.
 */
public final class IntentChooserCheckListener implements CompoundButton.OnCheckedChangeListener {
    public IntentChooserCheckListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        IntentChooser.onCheckChangedNoop(compoundButton, z);
    }

    public IntentChooserCheckListener(int i) {
    }
}

/*
 * Checked-change listener that forwards the radio group and the newly checked id to
 * OptionsDialog's static onOptionChecked.
 */
package app.ui2;

import android.widget.RadioGroup;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    public RadioCheckListener() {
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        OptionsDialog.onOptionChecked(radioGroup, i);
    }

    public RadioCheckListener(int i) {
    }
}

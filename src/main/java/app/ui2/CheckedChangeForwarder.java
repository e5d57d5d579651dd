/*
 * Checked-change listener that passes every button toggle and its new state to
 * TransferSendFragment.ignoreCheckChange; both constructors build the same stateless object.
 */
package app.ui2;

import android.widget.CompoundButton;

import com.tellevo.file.fragment.TransferSendFragment;

public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public CheckedChangeForwarder() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TransferSendFragment.ignoreCheckChange(button, isChecked);
    }

    public CheckedChangeForwarder(int ignored) {
    }
}

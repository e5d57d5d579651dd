/*
 * Activity-result callback for a Boolean result that hands the value to
 * TransferCheckActivity.ignoreBoolean and does nothing else with it.
 */
package app.bridge;

import com.tellevo.file.activity.TransferCheckActivity;

import androidx.activity.result.ActivityResultCallback;

public final class TransferCheckConsumer implements ActivityResultCallback<Boolean> {
    public TransferCheckConsumer() {}

    @Override
    public final void onActivityResult(Boolean value) {
        TransferCheckActivity.ignoreBoolean(value);
    }

    public TransferCheckConsumer(int i) {}
}

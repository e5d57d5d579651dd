package app.bridge;

import com.tellevo.file.activity.TransferCheckActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Casts the value to Boolean and hands it to TransferCheckActivity.ignoreBoolean.
 */
public final class TransferCheckConsumer implements Consumer {
    public TransferCheckConsumer() {}

    @Override
    public final void accept(Object value) {
        TransferCheckActivity.ignoreBoolean((Boolean) value);
    }

    public TransferCheckConsumer(int i) {}
}

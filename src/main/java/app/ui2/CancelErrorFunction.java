package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment.BluetoothNameWaitTask;

import functions.ErrorFunction;

public final class CancelErrorFunction implements ErrorFunction {
    public CancelErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // Expects a Throwable and returns the result of BluetoothNameWaitTask.logFailure
        // unchanged.
        return BluetoothNameWaitTask.logFailure((Throwable) obj);
    }

    public CancelErrorFunction(int marker) {
    }
}

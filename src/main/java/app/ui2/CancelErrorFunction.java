/*
 * Kotlin function that casts its argument to Throwable and returns whatever
 * BluetoothNameWaitTask.logFailure returns for it.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment.BluetoothNameWaitTask;

import kotlin.jvm.functions.Function1;

public final class CancelErrorFunction implements Function1 {
    public CancelErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return BluetoothNameWaitTask.logFailure((Throwable) obj);
    }

    public CancelErrorFunction(int marker) {
    }
}

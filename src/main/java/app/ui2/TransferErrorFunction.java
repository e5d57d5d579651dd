/*
 * Kotlin function casting its argument to Throwable and returning
 * TransferSendFragment.printError's result for it.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferSendFragment;

import kotlin.jvm.functions.Function1;

public final class TransferErrorFunction implements Function1 {
    public TransferErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return TransferSendFragment.printError((Throwable) obj);
    }

    public TransferErrorFunction(int ignored) {
    }
}

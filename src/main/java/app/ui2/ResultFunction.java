/*
 * Kotlin function that casts its argument to ByteScanner and returns what
 * DolphinFolderFragment.handleUnit produces for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

import scan.ByteScanner;

public final class ResultFunction implements Function1 {
    public ResultFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.handleUnit((ByteScanner) obj);
    }

    public ResultFunction(int ignored) {
    }
}

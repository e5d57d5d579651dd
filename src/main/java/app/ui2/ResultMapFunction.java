/*
 * Stateless function that takes a ByteScanner and returns whatever
 * DolphinFolderFragment.handleViewModeSelection gives for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

import scan.ByteScanner;

public final class ResultMapFunction implements Function1 {
    public ResultMapFunction() {
    }

    public final Object invoke(ByteScanner monster) {
        return DolphinFolderFragment.handleViewModeSelection(monster);
    }

    @Override
    public final Object invoke(Object value) {
        // Arguments of any other type fail here with ClassCastException.
        return this.invoke((ByteScanner) value);
    }

    public ResultMapFunction(int i) {
    }
}

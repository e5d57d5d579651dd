/*
 * Kotlin function that casts its argument to SelectionResult and returns what the folder
 * fragment's static handleSelection produces for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

import selection.SelectionResult;

public final class ResultMapper implements Function1 {

    public ResultMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.handleSelection((SelectionResult) obj);
    }

    public ResultMapper(int i) {
    }
}

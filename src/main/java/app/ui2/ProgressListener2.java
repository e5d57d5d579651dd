/*
 * Archive progress listener that forwards each progress value and entry name, unchanged, to a
 * static extraction progress logger on the folder fragment.
 */
package app.ui2;

import com.tellevo.file.file.Archive;
import com.tellevo.file.fragment.FolderFragment;

public final class ProgressListener2 implements Archive.ProgressListener {

    public ProgressListener2() {
    }

    @Override
    public final void onProgress(float progress, String name) {
        FolderFragment.logExtractProgress(progress, name);
    }

    public ProgressListener2(int i) {
    }
}

package app.ui2;

import com.tellevo.file.file.Archive;
import com.tellevo.file.fragment.DolphinFolderFragment$15$1;

/**
 * Keeps no state; passes each progress value and text unchanged to
 * DolphinFolderFragment$15$1.handleProgress.
 */
public final class ProgressListenerAlt implements Archive.ProgressListener {
    public ProgressListenerAlt() {}

    @Override
    public final void onProgress(float f, String str) {
        DolphinFolderFragment$15$1.handleProgress(f, str);
    }

    public ProgressListenerAlt(int i) {}
}

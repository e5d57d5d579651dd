package app.ui2;

import com.tellevo.file.file.Archive;
import com.tellevo.file.fragment.DolphinFolderFragment$15;

/**
 * Keeps no state; passes each progress value and text unchanged to
 * DolphinFolderFragment$15.handleProgress.
 */
public final class ProgressListener3 implements Archive.ProgressListener {
    public ProgressListener3() {}

    @Override
    public final void onProgress(float f, String str) {
        DolphinFolderFragment$15.handleProgress(f, str);
    }

    public ProgressListener3(int i) {}
}

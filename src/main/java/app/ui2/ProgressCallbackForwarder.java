/*
 * Archive progress callback passing each progress value and description unchanged to
 * DolphinFolderFragment$24.logExtractingProgress; it keeps no state of its own.
 */
package app.ui2;

import com.tellevo.file.file.Archive;
import com.tellevo.file.fragment.DolphinFolderFragment$24;

public final class ProgressCallbackForwarder implements Archive.ProgressCallback {
    public ProgressCallbackForwarder() {
    }

    @Override
    public final void onProgress(float progress, String description) {
        DolphinFolderFragment$24.logExtractingProgress(progress, description);
    }

    public ProgressCallbackForwarder(int ignored) {
    }
}

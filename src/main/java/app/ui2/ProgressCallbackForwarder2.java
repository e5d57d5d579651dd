/*
 * Archive progress callback forwarding each progress value and description to
 * DolphinFolderFragment$24.logExtractProgress; the int constructor argument is ignored.
 */
package app.ui2;

import com.tellevo.file.file.Archive;
import com.tellevo.file.fragment.DolphinFolderFragment$24;

public final class ProgressCallbackForwarder2 implements Archive.ProgressCallback {
    public ProgressCallbackForwarder2() {
    }

    @Override
    public final void onProgress(float progress, String description) {
        DolphinFolderFragment$24.logExtractProgress(progress, description);
    }

    public ProgressCallbackForwarder2(int ignored) {
    }
}

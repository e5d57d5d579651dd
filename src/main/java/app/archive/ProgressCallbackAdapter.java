/*
 * Forwards FileUtil2 copy progress to CopyUriTask.reportProgress; both constructors keep no state.
 */
package app.archive;

import app.copy.FileUtil2;

public final class ProgressCallbackAdapter implements FileUtil2.ProgressListener {
    public ProgressCallbackAdapter() {
    }

    @Override
    public final void onProgress(final long size, final long progress) {
        CopyUriTask.reportProgress(size, progress);
    }

    public ProgressCallbackAdapter(int i) {
    }
}

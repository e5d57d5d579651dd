/*
 * Forwards each progress value from FileCopier straight to CutCopyUriOperation.recordElapsed;
 * neither constructor keeps state.
 */
package app.archive;

import copier.FileCopier;

public final class ProgressForwarder implements FileCopier.ProgressListener {
    public ProgressForwarder() {}

    @Override
    public final void onProgress(long l) {
        CutCopyUriOperation.recordElapsed(l);
    }

    public ProgressForwarder(int i) {}
}

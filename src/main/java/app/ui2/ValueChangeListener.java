/*
 * Archive progress listener that forwards each progress value and its text to
 * SaveToFolderCallback.logProgress.
 */
package app.ui2;

import com.tellevo.file.file.Archive;
import com.tellevo.file.fragment.DolphinFolderFragment.SaveToFolderCallback;

public final class ValueChangeListener implements Archive.ProgressListener {
    public ValueChangeListener() {
    }

    @Override
    public final void onProgress(float value, String text) {
        SaveToFolderCallback.logProgress(value, text);
    }

    public ValueChangeListener(int marker) {
    }
}

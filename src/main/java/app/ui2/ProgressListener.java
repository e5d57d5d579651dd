/*
 * Archive progress callback that passes each progress value and current file name unchanged to
 * ExtractLogger.logProgressAlt; it holds no state.
 */
package app.ui2;

import com.tellevo.file.file.Archive;
import com.tellevo.file.fragment.DolphinFolderFragment.ExtractLogger;

public final class ProgressListener implements Archive.ProgressCallback {

   public ProgressListener() {
   }

   @Override
   public final void onProgress(float progress, String currentFile) {
      ExtractLogger.logProgressAlt(progress, currentFile);
   }

   public ProgressListener(int i) {
   }
}

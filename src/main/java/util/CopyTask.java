package util;

import android.content.Context;
import android.util.Log;

import cn.talbetor.common.FileUtil;

/**
 * One small file of FileUtil.copyDirectoryWithExecutor, copied on the executor's thread; the
 * listener hears of it as for the files copied in place.
 */
public class CopyTask implements Runnable {
    private final Context context;
    private final String fromPath;
    private final String destDir;
    private final FileUtil.FileCopyListener listener;
    private final String destPath;
    private final long length;

    public CopyTask(Context context, String fromPath, String destDir, FileUtil.FileCopyListener listener, String destPath, long length) {
        this.context = context;
        this.fromPath = fromPath;
        this.destDir = destDir;
        this.listener = listener;
        this.destPath = destPath;
        this.length = length;
    }

    @Override
    public void run() {
        if (FileUtil.copyFileToDirectory(context, fromPath, destDir)) {
            if (listener != null) {
                listener.onCopySucceeded(fromPath, destPath, length, FileUtil.INVALID_VALUE);
            }
        } else {
            Log.w(FileUtil.TAG, "copy failed: " + fromPath + "  to  " + destDir);
        }
    }
}

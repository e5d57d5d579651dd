/*
 * Lists the entries at one path inside an archive on a background thread and reports the outcome
 * to a listener on the UI thread. An optional password arrives as the first argument. The archive
 * is tested first, and listing runs only when it reports neither a password state nor a failure to
 * open. The listener receives the archive's flags and password along with the list, which is null
 * when listing was skipped.
 */
package app.loader2;

import android.os.AsyncTask;
import android.os.Process;

import cn.talbetor.greendao.FileItem;

import com.tellevo.file.file.Archive;

import java.lang.ref.WeakReference;
import java.util.List;

public class ArchiveListTask extends AsyncTask<String, Void, List<FileItem>> {
    public static final String TAG = "7ZListAsyncTask";
    public String innerPath;
    public WeakReference<Archive> archiveFileRef = null;
    public ArchiveListListener listener;

    public ArchiveListTask(Archive zf, String innerPath, ArchiveListListener listener) {
        this.archiveFileRef = new WeakReference(zf);
        this.innerPath = innerPath;
        // A null inner path becomes the empty string, and that value is handed back with the
        // result.
        if (innerPath == null) {
            this.innerPath = "";
        }

        this.listener = listener;
    }

    @Override
    public List<FileItem> doInBackground(String... par) {
        Archive zf = this.archiveFileRef != null ? (Archive)this.archiveFileRef.get() : null;
        if (zf == null) {
            return null;
        } else {
            List<FileItem> result = null;
            // The current priority is saved so it can be restored before the thread is handed
            // back.
            int pri = Process.getThreadPriority(Process.myTid());
            Process.setThreadPriority(-16);
            if (par != null && par.length > 0) {
                zf.setPassword(par[0]);
            }

            zf.test();
            if (!zf.hasPassword() && !zf.isCanNotOpen()) {
                result = zf.fastList(this.innerPath);
            }

            Process.setThreadPriority(pri);
            return result;
        }
    }

    @Override
    public void onPostExecute(List<FileItem> files) {
        if (this.listener != null) {
            Archive zf = this.archiveFileRef != null ? (Archive)this.archiveFileRef.get() : null;
            // If the archive has been collected, the listener is not called at all.
            if (zf != null) {
                this.listener.onListResult(zf.hasPassword(), zf.isCanNotOpen(), zf.getPassword(), this.innerPath, files);
            }
        }

    }

    public void setListener(ArchiveListListener listener) {
        this.listener = listener;
    }

    public interface ArchiveListListener {
        void onListResult(boolean hasPassword, boolean canNotOpen, String password, String innerPath, List<FileItem> fileItems);
    }
}

package tasks;

import android.os.AsyncTask;

import java.io.File;
import java.util.List;

/**
 * Deletes the files at the given paths in the background; the result is the number deleted.
 */
public class DeleteFilesTask extends AsyncTask<Void, Void, Integer> {
    private final List<String> paths;

    public DeleteFilesTask(List<String> paths) {
        this.paths = paths;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int deleted = 0;
        for (String path : paths) {
            if (path != null && new File(path).delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}

/*
 * Runs FileSearchUtils.traverseDirectory on an AsyncTask worker thread and relays it to a
 * FileSelectionListener. onStart is sent before the search, onProgress for each match via
 * publishProgress, and onComplete with the result list. The listener may be null.
 */
package cn.talbetor.common;

import android.os.AsyncTask;

import app.loader.api.FileSelectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchTask extends AsyncTask<FileSearchUtils.SearchParams, FileSearchUtils.FileProgress2, List<File>> {
    private final FileSelectionListener onRecursionListener;



    public SearchTask(FileSelectionListener listener) {
        this.onRecursionListener = listener;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (onRecursionListener != null) {
            onRecursionListener.onStart();
        }
    }

    @Override
    public List<File> doInBackground(FileSearchUtils.SearchParams... files) {
        List<File> lastFiles = new ArrayList<>();
        // Only the first SearchParams is searched; any others are ignored.
        FileSearchUtils.SearchParams searchParams = files[0];
        FileSearchUtils.traverseDirectory(searchParams.rootDir, searchParams.filter, lastFiles,
                new FileSearchUtils.OnFileFoundListener() {
                    @Override
                    public void onFileFound(File file, int count) {
                        // 当找到文件时，通过 publishProgress 发布进度
                        publishProgress(new FileSearchUtils.FileProgress2(file, count));
                    }
                });
        return lastFiles;
    }

    @Override
    public void onPostExecute(List<File> result) {
        // A cancelled AsyncTask calls onCancelled instead of this, so onComplete is not sent then.
        super.onPostExecute(result);
        if (onRecursionListener != null) {
        	onRecursionListener.onComplete(result);
        }
    }

    @Override
    public void onProgressUpdate(FileSearchUtils.FileProgress2... values) {
        super.onProgressUpdate(values);
        if (onRecursionListener != null) {
        	// Each publishProgress call passes a single FileProgress2, so values[0] is the whole
        	// update.
        	onRecursionListener.onProgress(values[0].file, values[0].count);
        }
    }
}

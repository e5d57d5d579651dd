/*
 * Searches a directory tree breadth-first, adding each entry that passes a FileFilter to the
 * caller's list and reporting it with the list's size. searchFiles and searchAndNotify run on the
 * calling thread; searchAndNotify also brackets the search with FileSelectionListener start and
 * complete calls. searchAsync hands a SearchParams to a SearchTask on the AsyncTask thread pool
 * and returns the task. FileProgress2 carries one match and its count from the worker thread to
 * the progress callback.
 */
package cn.talbetor.common;

import android.os.AsyncTask;

import app.copy.FileUtil2;
import app.loader.api.FileSelectionListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 广度优先遍历
 */
public class FileSearchUtils {

	public static final String LOADER_TAG = "TraversalSearchLoader";

    /**
     * Holds one matched file and the size of the result list just after it was added.
     */
    public static class FileProgress2 {
        public File file;
        public int count;

        public FileProgress2(File file, int count) {
            this.file = file;
            this.count = count;
        }
    }


    public static void searchFiles(File searchRoot,
                                   FileFilter filter,
                                   List outList,
                                   OnFileFoundListener listener) {
    	traverseDirectory(searchRoot, filter, outList, listener);
    }

    public interface OnFileFoundListener {
        void onFileFound(File file, int count);
    }


    /**
     * 广度优先遍历
     * @param rootDir
     * @param filter
     * @param lastFiles
     * @param listener
     */
    public static void traverseDirectory(File rootDir,FileFilter filter, List<File> lastFiles,OnFileFoundListener listener) {
        // A null or non-directory root leaves the list untouched and fires no callback.
        if (rootDir == null || !rootDir.isDirectory()) {
            return;
        }
        // A FIFO queue lists every directory at depth n before any at depth n+1.
        LinkedList<File> queue = new LinkedList<>();
        queue.offer(rootDir);
        while (!queue.isEmpty()) {
            File file = queue.poll();
            File[] files = FileUtil2.listFilesNio(file);
            if (files.length>0){
                for (File path : files) {
                    // The filter sees directories too. A directory that passes is both collected
                    // and queued, and a rejected directory is still searched. The count is the
                    // list size, so it includes entries the list held before the call.
                    if (filter.accept(path)) {
                        lastFiles.add(path);
                        if (listener != null) {
                            listener.onFileFound(path, lastFiles.size());
                        }
                    }
                    if (path.isDirectory()) {
                        queue.offer(path);
                    }
                }
            }
        }

    }

    /**
     * 启动线程遍历
     *
     * @param files
     * @param listener
     */
    public static AsyncTask  searchAsync(SearchParams files,
                                         final FileSelectionListener listener) {
        // THREAD_POOL_EXECUTOR lets several searches run in parallel instead of queuing on
        // AsyncTask's serial executor.
        SearchTask task = new SearchTask(listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SearchParams[]{files});
        return task;
    }



    public static class SearchParams {
        public File rootDir; //开始查询路径
        public FileFilter filter;//过滤条件
    }

    /**
     * Runs on the caller's thread and calls onStart, then onProgress for each match, then
     * onComplete with the full list. The listener may be null.
     */
    public static void searchAndNotify(SearchParams task,
                                       final FileSelectionListener listener) {

        if (listener != null) {
        	listener.onStart();
        }

        //找到的文件
        ArrayList<File> exsitedFiles = new ArrayList<File>();
        traverseDirectory(task.rootDir,task.filter, exsitedFiles, new OnFileFoundListener() {
            @Override
            public void onFileFound(File file, int count) {
                if (listener != null) {
                    listener.onProgress(file, count);
                }
            }
        });

        if (listener != null) {
            listener.onComplete(exsitedFiles);
        }
    }

}

/*
 * Runs as the completion action of a listing started by FileChooserDialogFragment.loadDirectory.
 * It sorts the collected files by name, ignoring case, and puts an existing parent directory
 * first. It then turns each file into a FileItem on an IO thread and installs a new adapter on the
 * main thread. It also stores the listed directory as the fragment's currentPath, reports it to
 * the callback and shows it in the path label.
 */
package com.tellevo.file.fragment;

import cn.talbetor.greendao.FileItem;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the collected files by name and shows them in the chooser once listing has completed.
 */
public class FileListTask implements Action {
    public final FileChooserDialogFragment fragment;
    /**
     * The same list the listing batches were added to; it is complete by the time run is called.
     */
    public final List tmpList;
    public final File parentFile;
    public final boolean isExternalStorageMounted;
    public final boolean showHidden;
    public final File file;

    public FileListTask(final FileChooserDialogFragment fragment, final List tmpList, final File parentFile, final boolean isExternalStorageMounted, final boolean showHidden, final File file) {
        super();
        this.fragment = fragment;
        this.tmpList = tmpList;
        this.parentFile = parentFile;
        this.isExternalStorageMounted = isExternalStorageMounted;
        this.showHidden = showHidden;
        this.file = file;
    }

    @Override
    public void run() throws Exception {
        // Sorting runs on an IO thread; compareToIgnoreCase puts "a.txt" before "B.txt".
        Observable.fromIterable((List<Object>) tmpList)
                .toSortedList((file1, file2) -> ((File) file1).getName().compareToIgnoreCase(((File) file2).getName()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        cs -> this.displayFiles(parentFile, isExternalStorageMounted, showHidden, file, (List) cs),
                        Throwable::printStackTrace);
    }

    private void updateListAdapter(final boolean showHidden, final List result) throws Exception {
        fragment.recyclerView.setAdapter(fragment.createAdapter(result, showHidden));
    }

    private void displayFiles(File parentFile, boolean externalStorageMounted, boolean showHidden, File file, List cs) throws Exception {
        // If the fragment is no longer attached to an activity, nothing is shown and currentPath
        // stays unchanged.
        if (fragment.getActivity() == null) return;

        final boolean hasParent = parentFile != null && parentFile.exists();
        if (hasParent) {
            // Inserted after sorting, so the parent stays at index 0 whatever its name.
            cs.add(0, parentFile);
        }
        Observable.just(cs)
                .map(
                        (List files) -> {
                            List<FileItem> result = new ArrayList<>();
                            for (int i = 0; i < files.size(); i++) {
                                File file1 = (File) files.get(i);
                                FileItem item = DolphinFolderFragment.createFileItem(file1,
                                        null,
                                        externalStorageMounted,
                                        true,
                                        true);
                                // Only the first row is renamed, and only when a parent was
                                // inserted; listing /sdcard/Download shows /sdcard as "..".
                                if (i == 0 && hasParent) {
                                    item.name = "..";
                                }
                                result.add(item);
                            }
                            return result;
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        fs -> updateListAdapter(showHidden, fs),
                        Throwable::printStackTrace
                );

        // Runs at once, before the FileItem conversion above finishes, so the path label and
        // callback update ahead of the new adapter.
        fragment.currentPath = file.getAbsolutePath();
        if (fragment.callback != null) {
            fragment.callback.onPathChanged(fragment.currentPath);
        }
        fragment.pathText.setText(fragment.currentPath);
    }
}

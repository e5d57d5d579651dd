/*
 * Finishes a folder listing started by FolderChooserDialogFragment.loadFolder. Run as that
 * stream's completion action, it sorts the collected files by name, ignoring case, on an I/O
 * thread. Then, on the main thread, it builds FileItem rows with the parent first as "..", and
 * replaces the fragment's adapter rows and path label.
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

import app.ui.binding.LayoutFolderChooserBinding;

import app.copy.FileUtil2;

class FolderListLoader implements Action {
    public FolderListLoader(final FolderChooserDialogFragment fragment, final List<File> tmpList, final File parentFile) {
        this.fragment = fragment;
        this.tmpList = tmpList;
        this.parentFile = parentFile;
    }

    private final FolderChooserDialogFragment fragment;

    /**
     * The same list that loadFolder's subscriber appended to. It is read only after that stream
     * completes.
     */
    private final List<File> tmpList;

    /**
     * Parent of the listed folder, or null at the root.
     */
    private final File parentFile;

    @Override
    public void run() throws Exception {
        // Names "b", "A" and "c" come out as "A", "b", "c".
        Observable.fromIterable(tmpList)
                .toSortedList((file1, file2) -> file1.getName().compareToIgnoreCase(file2.getName()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileItems -> {
                    populateList(parentFile, fileItems);
                }, throwable -> throwable.printStackTrace());
    }

    private void populateList(File parentFile, List<File> listFiles) throws Exception {
        // A detached fragment gets no update.
        if (fragment.getActivity() == null) {
            return;
        }
        boolean showGotoParent = (parentFile != null && parentFile.exists());
        if (showGotoParent) {
            // Inserted after sorting, so the parent row always comes first.
            listFiles.add(0, parentFile);
        }
        List<FileItem> fileList = new ArrayList<>();
        int size = listFiles.size();
        for (int j = 0; j < size; j++) {
            File file = listFiles.get(j);
            FileItem fileItem1 = new FileItem();
            fileItem1.name = file.getName();
            fileItem1.setPath(file.getAbsolutePath());
            fileItem1.setHidden(file.isHidden());
            if (j == 0 && showGotoParent) {
                // Only the display name changes. The path stays the parent's, which is what
                // onItemClick navigates to.
                fileItem1.name = "..";
            }
            // Children are counted only for readable entries. A failure is logged and the row is
            // still added.
            try {
                fileItem1.setDirectory(file.isDirectory());
                if (file.canRead()) {
                    fileItem1.count = FileUtil2.countChildren(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            fileList.add(fileItem1);
        }
        fragment.adapter.setNewData(fileList);
        LayoutFolderChooserBinding binding = fragment.binding;
        if (binding != null) {
            // Shows currentPath as loadFolder set it before this listing began.
            binding.pathTv.setText(fragment.currentPath);
        }
    }
}

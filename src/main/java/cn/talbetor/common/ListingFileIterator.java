package cn.talbetor.common;

import android.text.TextUtils;
import android.util.Log;

import android.annotation.TargetApi;
import com.google.gson.reflect.TypeToken;
import app.copy.FileUtil2;

import silvercarp.FI;
import com.tellevo.file.vFISHv;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import silvercarp.Silvercarp;

/**
 * Walks the trees under the given paths level by level: every path of one level is returned by
 * next() before the children of that level's directories are listed. The object is its own
 * Iterable, so it can be looped over only once.
 */
@TargetApi(19)
public class ListingFileIterator implements Iterator<FI>, Iterable<FI> {
    public static final String TAG = "FileIteratorGo";

    public List<String> pendingPaths;
    public List<FI> directories;

    public static vFISHv fileSystem = vFISHv.getInstance();
    public Iterator<String> pathIterator;
    public final Gson gson = new Gson();


    public ListingFileIterator(String directory, boolean showHidden) {
        pendingPaths = new ArrayList<>(Collections.singletonList(directory));
        directories = new ArrayList<>();
        this.pathIterator = pendingPaths.iterator();
    }
    public ListingFileIterator(List<String> paths) {
        pendingPaths = new ArrayList<>(paths);
        directories = new ArrayList<>();
        this.pathIterator = pendingPaths.iterator();
    }


    public static void main(String[] args) {
        String path = "/Users/exampleuser/Documents/IPhone";


        long startTime = System.nanoTime();
        long startTimeMillis = System.currentTimeMillis();

        ListingFileIterator fi = new ListingFileIterator(Arrays.asList(path));
        int numFolders = 0;
        int numFiles = 0;

        while (fi.hasNext()) {
            FI f = fi.next();
            if (f == null)
                continue;
            if (f.getIsDir())
                numFolders++;
            else
                numFiles++;

            System.out.println((f != null ? (f.getIsDir() ? "" : "File") : "") + f);
        }

        System.out.println(numFolders + " folders");
        System.out.println(numFiles + " files");
        System.out.println("totale:" + (numFiles + numFolders));
        System.out.println("totale without hidden:" + (numFiles + numFolders));
        long time = System.nanoTime() - startTime;
        long time2 = System.currentTimeMillis() - startTimeMillis;
        long timeMS = TimeUnit.NANOSECONDS.toMillis(time);
        System.out.println("time used:" + time + " nanoseconds");
        System.out.println("time used:" + timeMS + " milliseconds");
        System.out.println("time used:" + time2 + " milliseconds");
    }

    @Override
    public boolean hasNext() {
        // When the current level is used up, list every directory handed out by next() and gather
        // their children as the next level. pendingPaths is refilled in place, so pathIterator
        // must be replaced after it changes.
        if (!pathIterator.hasNext()) {
            pendingPaths.clear();
            pathIterator = pendingPaths.iterator();

            if ((directories != null) && (directories.size() > 0)) {
                for (FI directory : directories) {
                    String pathFix = directory.getAbsPath();
                    /** loop hole fix*/
                    if (VersionUtils.isScopedStorage()) {
                        // Under scoped storage, a directory under the Android data or obb path is
                        // listed through FileUtil2.addZeroWidthSpace when the matching flag is set.
                        if (fileSystem != null) {
                            if (fileSystem.hasLoopH0leAndroidData && pathFix.startsWith(fileSystem.androidDataPath)) {
                                pathFix = FileUtil2.addZeroWidthSpace(pathFix);
                            } else if (fileSystem.hasLoopH0leAndroidObb && pathFix.startsWith(fileSystem.androidObbPath)) {
                                pathFix = FileUtil2.addZeroWidthSpace(pathFix);
                            }
                        }
                    }

                    String list = Silvercarp.list(pathFix);
                    // A null or empty result, or an empty parsed list, adds no children for this
                    // directory.
                    if (!TextUtils.isEmpty(list)) {
                        ArrayList<FI> entries = gson.fromJson(list, new TypeToken<List<FI>>() {
                        }.getType());
                        if ((entries != null) && !entries.isEmpty()) {
                            for (FI f : entries) {
                                // Children are joined to the unresolved parent path, so emitted
                                // paths keep the original prefix even when listing used the
                                // resolved one.
                                final String fpath = FileUtil.joinPath(directory.getAbsPath(), f.getName());
                                pendingPaths.add(fpath);
                            }
                        }
                    }
                }
                // Cleared so that a later call with nothing pending returns false instead of
                // listing the same directories again.
                directories.clear();
            }
            if ((pendingPaths == null) || (pendingPaths.size() == 0))
                return false;
            else
                pathIterator = pendingPaths.iterator();
        }

        return true;
    }

    @Override
    public Iterator<FI> iterator() {
        return this;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FI next() {
        // Advances to the next level if needed, and returns null rather than throwing once
        // everything has been walked.
        if (!hasNext())
            return null;

        String path = null;
        FI pfi = null;
        try {

            path = pathIterator.next();

            boolean PisDirectory = FileUtil2.isExistingDirectory(path);

            long length = 0;
            long dateModified = 0;
            // Directories and missing paths keep a length and date of 0.
            if (!PisDirectory && FileUtil2.fileExists(path)) {
                File file = new File(path);
                length = file.length();
                dateModified = file.lastModified();
            }
            String name = FileUtil2.getFileNameFromPath(path);
            pfi = new FI(name, PisDirectory, length, dateModified, path);
        } catch (Throwable e) {
            // The path is consumed and dropped; next() returns null and the walk goes on.
            Log.e(TAG, "" + path);
            e.printStackTrace();
        }

        // Only directories returned here are expanded, so a caller that stops calling next() also
        // stops the descent.
        if ((pfi != null) && pfi.getIsDir()) {
            directories.add(pfi);
        }
        return pfi;
    }
}

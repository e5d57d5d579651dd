package cn.talbetor.common;

import android.util.Log;

import app.copy.FileUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The level-by-level walk of ThreadedFileIterator on the calling thread: every path of one level
 * is returned before the directories of that level are listed, one after the other.
 */
public class PathFileIterator extends FileLister {
    public static final String TAG = "FileIterator";

    public PathFileIterator(String directory, boolean showHidden) {
        paths = new ArrayList<>(Collections.singletonList(directory));
        files = new ArrayList<>();
        this.pathIterator = paths.iterator();
    }

    public PathFileIterator(List<String> paths) {
        this.paths = new ArrayList<>(paths);
        files = new ArrayList<>();
        this.pathIterator = this.paths.iterator();
    }

    @Override
    public boolean hasNext() {
        if (!pathIterator.hasNext()) {
            List<String> children = new ArrayList<>();
            for (File directory : files) {
                children.addAll(FileUtil2.listChildPaths(directory));
            }
            files.clear();
            paths = children;
            if (paths.isEmpty())
                return false;
            pathIterator = paths.iterator();
        }
        return true;
    }

    @Override
    public Iterator<File> iterator() {
        return this;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public File next() {
        if (!hasNext())
            return null;
        File f = null;
        String path = null;
        try {
            path = pathIterator.next();
            f = new File(path);
        } catch (Throwable e) {
            Log.e(TAG, "" + path);
            e.printStackTrace();
        }
        if ((f != null) && f.isDirectory()) {
            files.add(f);
        }
        return f;
    }
}

package storage;

import android.content.Context;
import android.text.TextUtils;

import com.tellevo.file.file.SortType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.core.Observable;

/**
 * The entries of one directory as an Observable, for the folder and file chooser dialogs. The
 * order is given by a SortType ordinal (NAME, LASTMODIFYTIME, SIZE; NONE and TYPE keep the file
 * system's order), ascending or descending; a non-empty filter keeps only names containing it.
 */
public final class DirectoryLister {
    private DirectoryLister() {
    }

    public static Observable<File> listFiles(Context context, String path, int sortType, boolean isAscend, String filter) {
        return Observable.fromCallable(() -> list(path, sortType, isAscend, filter))
                .flatMap(Observable::fromIterable);
    }

    static List<File> list(String path, int sortType, boolean isAscend, String filter) {
        File[] children = path == null ? null : new File(path).listFiles();
        List<File> files = new ArrayList<>();
        if (children == null) {
            return files;
        }
        String key = TextUtils.isEmpty(filter) ? null : filter.toLowerCase(Locale.ROOT);
        for (File f : children) {
            if (key == null || f.getName().toLowerCase(Locale.ROOT).contains(key)) {
                files.add(f);
            }
        }
        Comparator<File> comparator = null;
        if (sortType == SortType.NAME.ordinal()) {
            comparator = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        } else if (sortType == SortType.LASTMODIFYTIME.ordinal()) {
            comparator = (a, b) -> Long.compare(a.lastModified(), b.lastModified());
        } else if (sortType == SortType.SIZE.ordinal()) {
            comparator = (a, b) -> Long.compare(a.length(), b.length());
        }
        if (comparator != null) {
            Collections.sort(files, isAscend ? comparator : Collections.reverseOrder(comparator));
        }
        return files;
    }
}

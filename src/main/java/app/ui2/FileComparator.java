/*
 * Raw Comparator for File objects that leaves the ordering to FileListTask.compareFileNames;
 * arguments of any other type throw ClassCastException.
 */
package app.ui2;

import com.tellevo.file.fragment.FileChooserDialogFragment.FileListTask;

import java.io.File;
import java.util.Comparator;

public final class FileComparator implements Comparator {
    public FileComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return FileListTask.compareFileNames((File) first, (File) second);
    }

    public FileComparator(int marker) {
    }
}

package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import disposal.AppHolder;
import disposal.ByteClasses;

import filetype.FileType;

import scope.ContextHolder;

public final class LifecycleBinder {
    public static ByteClasses bindToLifecycle(DolphinFolderFragment fragment, FileType fileType) {
        // Binding happens first; the call after it throws NullPointerException when fileType is
        // null.
        ByteClasses bound = AppHolder.bind(ContextHolder.from(fragment.getLifecycle()));
        fileType.getClass();
        return bound;
    }
}

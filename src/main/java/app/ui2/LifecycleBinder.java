package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;

import filetype.FileType;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

public final class LifecycleBinder {
    public static AutoDisposeConverter bindToLifecycle(DolphinFolderFragment fragment, FileType fileType) {
        // Binding happens first; the call after it throws NullPointerException when fileType is
        // null.
        AutoDisposeConverter bound = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment.getLifecycle()));
        fileType.getClass();
        return bound;
    }
}

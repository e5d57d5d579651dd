package storage;

import android.content.Context;

import app.copy.FileUtil2;

public final class StorageUtil {
    private StorageUtil() {
    }

    /** A file-system path (not a content or remote URI). */
    public static boolean isLocalPath(String path) {
        return path != null && path.startsWith("/");
    }

    public static boolean hasStoragePermission(Context context) {
        return FileUtil2.hasWriteStoragePermission(context);
    }
}

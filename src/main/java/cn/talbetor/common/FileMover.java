package cn.talbetor.common;

import android.content.Context;

import java.io.File;

/**
 * Renames/moves and deletes single local files or folders.
 */
public class FileMover {

    /**
     * Moves from to the path to (a rename when both are on one volume); across volumes a file is
     * copied and the source deleted. False when nothing was moved.
     */
    public static boolean moveFile(File from, File to, Context context) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (from.renameTo(to)) {
            return true;
        }
        if (from.isFile()) {
            try {
                java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                return false;
            }
            return from.delete() || !from.exists();
        }
        return false;
    }

    /** Deletes a file, or a folder with everything in it; true when it is gone. */
    public static boolean delete(File file, Context context) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, context);
            }
        }
        file.delete();
        return !file.exists();
    }
}

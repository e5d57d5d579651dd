package copy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies one file into a folder under its own name.
 */
public final class FileCopier {
    private FileCopier() {
    }

    /**
     * createDir makes the folder when missing; preserveDate gives the copy the source's
     * modification time. An existing file of that name is replaced. False when the copy fails.
     */
    public static boolean copy(File src, File destDir, boolean createDir, boolean preserveDate) {
        if (src == null || destDir == null || !src.isFile()) return false;
        if (!destDir.isDirectory() && !(createDir && destDir.mkdirs())) return false;
        File dest = new File(destDir, src.getName());
        try {
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (preserveDate) {
            dest.setLastModified(src.lastModified());
        }
        return true;
    }
}

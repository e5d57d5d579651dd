package attr;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;

/**
 * Unix attributes of a local path.
 */
public final class FileAttributes {

    /**
     * The permission bits in "ls -l" form, e.g. "drwxrwx--x" or "-rw-rw----"; null when the path
     * cannot be read or the file system keeps no POSIX permissions.
     */
    public static String getPermissions(String path) {
        try {
            Path p = Paths.get(path);
            String type = Files.isSymbolicLink(p) ? "l" : Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS) ? "d" : "-";
            return type + PosixFilePermissions.toString(Files.getPosixFilePermissions(p, LinkOption.NOFOLLOW_LINKS));
        } catch (IOException | UnsupportedOperationException | SecurityException e) {
            return null;
        }
    }
}

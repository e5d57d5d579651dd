package attr;

import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

/**
 * Unix attributes of a local path, read with stat(2).
 */
public final class FileAttributes {

    private static final char[] RWX = {'r', 'w', 'x'};

    /**
     * The permission bits in "ls -l" form, e.g. "drwxrwx--x" or "-rw-rw----"; null when the path
     * cannot be read.
     */
    public static String getPermissions(String path) {
        StructStat st;
        try {
            st = Os.stat(path);
        } catch (ErrnoException e) {
            return null;
        }
        StringBuilder sb = new StringBuilder(10);
        int mode = st.st_mode;
        sb.append((mode & 0170000) == 0040000 ? 'd' : (mode & 0170000) == 0120000 ? 'l' : '-');
        for (int i = 8; i >= 0; i--) {
            sb.append((mode & (1 << i)) != 0 ? RWX[(8 - i) % 3] : '-');
        }
        return sb.toString();
    }
}

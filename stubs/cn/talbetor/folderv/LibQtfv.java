// Replacement for the qtfv native library (cn.talbetor.folderv.FoldervLollipop's natives), which the tree does not
// hold and no registry serves. Only getFileProperty, modeToString and getPageSize are here. Robolectric's
// Os.lstat guesses the mode from canRead/canWrite and gives no ctime, atime, uid or gid, so the path's lstat is read
// from java.nio's "unix" attributes; the page size is what the host's Os.sysconf answers.
package cn.talbetor.folderv;

import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Map;

public final class LibQtfv {

    private LibQtfv() {
    }

    /**
     * lstat of the path (UTF-8 bytes), handed to fv.postFileProperty under the same bytes (times in seconds).
     * Returns 0, or -1 when the path cannot be read (nothing is posted then).
     */
    public static int getFileProperty(FoldervLollipop fv, byte[] path) {
        Map<String, Object> st;
        try {
            st = Files.readAttributes(Paths.get(new String(path, StandardCharsets.UTF_8)),
                    "unix:mode,uid,gid,ctime,lastModifiedTime,lastAccessTime,creationTime", LinkOption.NOFOLLOW_LINKS);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
        int mode = (Integer) st.get("mode");
        fv.postFileProperty(path, !OsConstants.S_ISDIR(mode), seconds(st.get("lastModifiedTime")),
                seconds(st.get("ctime")), seconds(st.get("creationTime")), seconds(st.get("lastAccessTime")),
                (Integer) st.get("uid"), (Integer) st.get("gid"), mode);
        return 0;
    }

    private static long seconds(Object time) {
        return ((FileTime) time).toMillis() / 1000;
    }

    /** The mode as "ls -l" shows it, e.g. "drwxr-x--x", "-rwsr-xr-x", "lrwxrwxrwx". */
    public static String modeToString(int mode) {
        int type = mode & OsConstants.S_IFMT;
        char kind = type == OsConstants.S_IFDIR ? 'd' : type == OsConstants.S_IFLNK ? 'l' : type == OsConstants.S_IFCHR ? 'c'
                : type == OsConstants.S_IFBLK ? 'b' : type == OsConstants.S_IFIFO ? 'p' : type == OsConstants.S_IFSOCK ? 's' : '-';
        StringBuilder s = new StringBuilder().append(kind);
        String rwx = "rwxrwxrwx";
        for (int i = 0; i < 9; i++) {
            s.append((mode & (0400 >> i)) != 0 ? rwx.charAt(i) : '-');
        }
        special(s, 3, mode & OsConstants.S_ISUID, 's');
        special(s, 6, mode & OsConstants.S_ISGID, 's');
        special(s, 9, mode & OsConstants.S_ISVTX, 't');
        return s.toString();
    }

    /** A set-id or sticky bit shows in the execute place: lower case over x, upper case over -. */
    private static void special(StringBuilder s, int at, int bit, char c) {
        if (bit != 0) {
            s.setCharAt(at, s.charAt(at) == 'x' ? c : Character.toUpperCase(c));
        }
    }

    /** The memory page size, as the host's sysconf(_SC_PAGESIZE) answers it. */
    public static long getPageSize() {
        return Os.sysconf(OsConstants._SC_PAGESIZE);
    }
}

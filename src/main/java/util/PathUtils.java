package util;

import java.io.File;

/**
 * Path text and file checks: the join family returns the string form of its parts in order;
 * fileExists/isExistingDirectory/deleteFilePath act on the file at a path (a null path is false).
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String appendSuffix(Object base, Object suffix) {
        return join(base, suffix);
    }

    public static String withSuffix(Object base, Object suffix) {
        return join(base, suffix);
    }

    public static String concat(Object... parts) {
        return join(parts);
    }

    public static String combine(Object... parts) {
        return join(parts);
    }

    public static String concatPath(Object... parts) {
        return join(parts);
    }

    public static String joinPath(Object... parts) {
        return join(parts);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isExistingDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean deleteFilePath(String path) {
        return path != null && new File(path).delete();
    }
}

/*
 * Static helpers that mostly forward straight to the matching Path2 method; their option and
 * attribute arguments are accepted but never read. Only copy and createTempFile do work of their
 * own: copy streams the source into the target, and createTempFile wraps a new temporary file in a
 * Path2.
 */
package talreza;

import app.archive2.FileSystemProvider;

import java.nio.file.attribute.FileAttribute;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Files2 {

    /**
     * Opens the source before the target, so if the source fails to open, the target is never
     * opened; the target is returned unchanged.
     */
    public static Path2 copy(Path2 source, Path2 target, CopyOption ... ops) throws IOException {
        InputStream is = source.newInputStream();
        OutputStream os = null;
        try {
            // If opening the target throws, os stays null and only the input stream is closed.
            os = target.newOutputStream();
            FileSystemProvider.copy(is, os);
        } finally {
            // Nested finally blocks make sure the output is closed even when closing the input
            // throws.
            try {
                is.close();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
        return target;
    }

    public static Path2 toRealPath(Path2 path, FileAttribute ... attrs) throws IOException {
        return path.toRealPath();
    }

    /**
     * pre and su go straight to File.createTempFile, so pre needs at least three characters and a
     * null su gives the ".tmp" suffix.
     */
    public static Path2 createTempFile(String pre, String su, FileAttribute<?> ... ops) throws IOException {
        File tmp = File.createTempFile(pre, su);
        return new FileSystemProvider.FilePath(tmp, null);
    }

    public static boolean exists(Path2 path) throws IOException {
        return path.exists();
    }

    public static boolean isDirectory(Path2 path, LinkOption ... ops) {
        return path.isDirectory();
    }

    public static boolean isRegularFile(Path2 path, LinkOption ... ops) {
        return path.isRegularFile();
    }

    public static InputStream newInputStream(Path2 fp, OpenOption ... ops) throws IOException {
        return fp.newInputStream();
    }

    public static OutputStream newOutputStream(Path2 fp, OpenOption ... ops) throws IOException {
        return fp.newOutputStream();
    }

    public static byte[] readAllBytes(Path2 fp) throws IOException {
        return fp.readAllBytes();
    }

    /**
     * Returns start itself, not anything produced by the walk.
     */
    public static Path2 walkFileTree(Path2 start, FileVisitor2<? super Path2> visitor) throws IOException {
        start.walkFileTree(visitor);
        return start;
    }

    public static Path2 write(Path2 path, byte[] bytes, OpenOption ... options) throws IOException {
        path.write(bytes);
        return path;
    }
}

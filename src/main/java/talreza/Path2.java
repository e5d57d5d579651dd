/*
 * Path abstraction behind every Files2 helper, combining navigation, existence and type queries,
 * whole-file and stream I/O, and visitor-driven tree walks; Files2 adds no checks, so each
 * implementation decides how failures behave.
 */
package talreza;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Path2 {

    Path2 getFileName();

    Path2 getParent();

    Path2 resolve(String name);

    File toFile();

    @Override
    String toString();

    boolean exists();

    boolean isDirectory();

    OutputStream newOutputStream() throws IOException;

    void walkFileTree(FileVisitor2<? super Path2> visitor) throws IOException;

    Path2 relativize(Path2 other);

    byte[] readAllBytes() throws IOException;

    void write(byte[] bytes) throws IOException;

    Path2 toRealPath() throws IOException;

    boolean isRegularFile();

    InputStream newInputStream() throws IOException;
}

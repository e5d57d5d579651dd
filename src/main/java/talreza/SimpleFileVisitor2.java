/*
 * Default FileVisitor2 that returns CONTINUE for each directory and file and rethrows any
 * IOException it is given, so subclasses override only the callbacks they need.
 */
package talreza;

import java.io.IOException;

import java.nio.file.attribute.BasicFileAttributes;

/**
 * A simple visitor of dirs and files that visits all files in a dir
 * tree.
 */
public class SimpleFileVisitor2<T> implements FileVisitor2<T> {

    @Override
    public FileVisitResult2 postVisitDirectory(T dir, IOException exc) throws IOException {
        // A non-null exc is rethrown to the caller instead of being turned into CONTINUE.
        if (exc != null) {
            throw exc;
        }

        return FileVisitResult2.CONTINUE;
    }

    @Override
    public FileVisitResult2 visitFileFailed(T file, IOException exc) throws IOException {
        // Rethrows in every case; if exc is null, the throw raises a NullPointerException.
        throw exc;
    }

    @Override
    public FileVisitResult2 preVisitDirectory(T dir, BasicFileAttributes attrs) throws IOException {
        return FileVisitResult2.CONTINUE;
    }

    @Override
    public FileVisitResult2 visitFile(T file, BasicFileAttributes attrs) throws IOException {
        return FileVisitResult2.CONTINUE;
    }
}

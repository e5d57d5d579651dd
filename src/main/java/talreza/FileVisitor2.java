/*
 * Callbacks for a walk over Path2 values: one before and one after each directory, one for each
 * file, and one when a file cannot be visited.
 */
package talreza;

import java.io.IOException;

import java.nio.file.attribute.BasicFileAttributes;

public interface FileVisitor2<T> {

    FileVisitResult2 postVisitDirectory(T dir, IOException exc) throws IOException;

    FileVisitResult2 visitFileFailed(T file, IOException exc) throws IOException;

    FileVisitResult2 preVisitDirectory(T dir, BasicFileAttributes attrs) throws IOException;

    FileVisitResult2 visitFile(T file, BasicFileAttributes attrs) throws IOException;
}

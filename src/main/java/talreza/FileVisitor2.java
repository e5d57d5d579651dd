package talreza;

import java.io.IOException;

import attributes.BucketItem;

/**
 * Callbacks for a tree walk; each returned FileVisitResult2 decides how the walk continues.
 */
public interface FileVisitor2<T> {

    FileVisitResult2 postVisitDirectory(T dir, IOException exc) throws IOException;

    FileVisitResult2 visitFileFailed(T file, IOException exc) throws IOException;

    FileVisitResult2 preVisitDirectory(T dir, BucketItem attrs) throws IOException;

    FileVisitResult2 visitFile(T file, BucketItem attrs) throws IOException;
}

package talreza;

/**
 * The result type of a {@link FileVisitor2}'s file traversal.
 */
public enum FileVisitResult2 {
    /**
     * Continue.
     */
    CONTINUE(0),
    /**
     * Terminate.
     */
    TERMINATE(0),
    /**
     * Continue without visiting the entries in this dir.
     */
    SKIP_SUBTREE(0),
    /**
     * Continue without visiting the <em>siblings</em> of this dir.
     */
    SKIP_SIBLINGS(0);

    FileVisitResult2() {
    }

    /**
     * The int argument is not read; every constant passes 0 and nothing is stored.
     */
    FileVisitResult2(int unused) {
    }
}

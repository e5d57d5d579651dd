package app.assertions;

/**
 * Provides the paths and separators used by tests.
 */
public interface TestPaths {
    /**
     * Built from placeholder tokens. The middle token is the same text as FILE_SEPARATOR.
     */
    static final String SOURCE_DIR_PATH = "@SRCDIR@@CHECK_FILE_SEPARATOR@source";
    static final String TMP_DIR_PATH = "@TMPDIR@";

    String getSourceDir();

    String getTmpDir();

    /**
     * Placeholder for the path-separator of the current platform.
     */
    static final String PATH_SEPARATOR = "@CHECK_PATH_SEPARATOR@";

    /**
     * Placeholder for the file-separator of the current platform.
     */
    static final String FILE_SEPARATOR = "@CHECK_FILE_SEPARATOR@";

    String getPathSeparator();

    String getFileSeparator();
}

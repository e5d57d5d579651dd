package shell;

/**
 * A file operation run through the root shell failed.
 */
public class FileOpException extends Exception {
    public FileOpException(String message) {
        super(message);
    }
}

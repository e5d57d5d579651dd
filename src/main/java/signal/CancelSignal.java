package signal;

/**
 * Asked between files by the FileUtil copy loops; true stops the copy.
 */
public interface CancelSignal {
    boolean isCanceled();
}

package callback;

/**
 * Receives the result of an asynchronous job, on the main thread.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}

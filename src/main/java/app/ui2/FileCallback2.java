/*
 * Callback for path changes, added paths and the end of a path-based operation.
 */
package app.ui2;

public interface FileCallback2 {
    void onPathChanged(String path);

    void onPathAdded(String path);

    void onComplete();
}

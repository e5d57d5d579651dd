/*
 * Single-method callback; each implementation runs its action when execute is called.
 */
package app.ui2;

public interface ExecutableAction {
    void execute();
}

/*
 * Empty marker interface; Files2.copy accepts instances but never reads them.
 */
package talreza;

public interface CopyOption {
}

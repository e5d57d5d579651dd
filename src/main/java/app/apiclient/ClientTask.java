/*
 * Base for deferred work; subclasses supply execute(), and both constructors do nothing.
 */
package app.apiclient;

public abstract class ClientTask {
    public ClientTask() {}

    public abstract void execute();

    public ClientTask(int unused) {}
}

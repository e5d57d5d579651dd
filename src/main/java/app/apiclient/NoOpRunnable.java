/*
 * Runnable that does nothing when run. INSTANCE is one shared copy, so callers need not allocate
 * another.
 */
package app.apiclient;

public final class NoOpRunnable implements Runnable
{
    public static final NoOpRunnable INSTANCE = new NoOpRunnable(0);

    public NoOpRunnable()
    {
        super();
    }

    @Override
    public final void run()
    {
        return;
    }

    public NoOpRunnable(int variant)
    {
        super();
    }
}

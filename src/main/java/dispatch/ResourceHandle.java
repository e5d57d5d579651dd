/*
 * Closing this handle calls BaseRecyclerAdapter.release; the int constructor ignores its argument.
 */
package dispatch;

public final class ResourceHandle implements AutoCloseable {

    public ResourceHandle () {}

    @Override
    public final void close() {
        BaseRecyclerAdapter.release ();
    }

    public ResourceHandle (int i) {}
}

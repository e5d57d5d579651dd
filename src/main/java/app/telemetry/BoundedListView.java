/*
 * Wraps an IndexedList for ListViewBase, passing its size at construction and the limit up, and
 * reading each element straight from the list.
 */
package app.telemetry;

public final class BoundedListView extends ListViewBase {
    public final IndexedList list;

    public BoundedListView(final IndexedList list, final int limit) {
        super(list.size(), limit);
        this.list = list;
    }

    @Override
    public final Object get(final int index) {
        return this.list.get(index);
    }
}

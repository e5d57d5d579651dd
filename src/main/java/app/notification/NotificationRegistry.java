/*
 * Keeps notification items in a SparseArray keyed by each item's id and routes updates to them.
 * Updates and cancels for ids with no item return silently. updateProgress stores the given value
 * as the item's version and refreshes without forcing; updateProgressAndMax stores version 3, sets
 * progress and max, and forces a refresh.
 */
package app.notification;

import android.util.SparseArray;

public class NotificationRegistry<T extends NotificationItem> {
    public final SparseArray<T> items = new SparseArray<>();

    public void add(final T item) {
        // An item already stored under the same id is dropped and replaced, without its
        // notification being cancelled.
        this.items.remove(item.getId());
        this.items.put(item.getId(), item);
    }

    public void cancel(int notificationId) {
        T item = this.remove(notificationId);
        if (item == null) {
            return;
        }
        item.cancel2();
    }

    public void cancelAll() {
        // The registry is emptied before any notification is cancelled, and the loop walks the
        // copy rather than the live array.
        SparseArray<T> itemsToCancel = this.items.clone();
        this.items.clear();

        for (int index = 0; index < itemsToCancel.size(); index += 1) {
            T item = itemsToCancel.get(itemsToCancel.keyAt(index));
            item.cancel2();
        }
    }

    public boolean contains(int itemId) {
        return this.get(itemId) != null;
    }

    public T get(int itemId) {
        return this.items.get(itemId);
    }

    public T remove(int itemId) {
        T item = this.get(itemId);
        if (item != null) {
            this.items.remove(itemId);
            return item;
        }
        return null;
    }

    public void updateProgress(int itemId, int version) {
        T item = this.get(itemId);
        if (item == null) {
            return;
        }
        item.setVersion(version);
        item.refresh(false);
    }

    public void updateProgressAndMax(int itemId, int progress, int max) {
        final T item = this.get(itemId);
        if (item == null) {
            return;
        }
        // The version is always 3 here, whatever the task's status, and setProgressAndMax then
        // forces a display.
        item.setVersion(3);
        item.setProgressAndMax(progress, max);
    }
}

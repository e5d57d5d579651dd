/*
 * Keeps Share objects indexed by numeric id and by name in two maps guarded by one read-write
 * lock. add and remove change both maps under the write lock so they stay in step, while the
 * lookups and values share the read lock. values returns a copy, so callers can iterate it after
 * the lock is released.
 */
package app.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.hierynomus.smbj.share.Share;

public class PageCache {

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public Map<Long, Share> byId = new HashMap<>();
    public Map<String, Share> byName = new HashMap<>();

    public void remove(long entryId) {
        lock.writeLock().lock();
        try {
            // The removed entry supplies the name to drop from the second map; an unknown id
            // removes nothing from either map.
            final Share entry = byId.remove(entryId);
            if (entry != null) {
                byName.remove(entry.getInfo().getName());
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public Collection<Share> values() {
        lock.readLock().lock();
        try {
            return new ArrayList<>(byId.values());
        } finally {
            lock.readLock().unlock();
        }

    }

    public Share get(long id) {
        lock.readLock().lock();
        try {
            return byId.get(id);
        } finally {
            lock.readLock().unlock();
        }

    }

    public Share getByName(String name) {
        lock.readLock().lock();
        try {
            return byName.get(name);
        } finally {
            lock.readLock().unlock();
        }

    }

    public void add(Share entry) {
        lock.writeLock().lock();
        try {

            // An existing entry with the same id or the same name is replaced in that map.
            byId.put(entry.getInfo().getId(), entry);
            byName.put(entry.getInfo().getName(), entry);

        } finally {
            lock.writeLock().unlock();
        }
    }

}

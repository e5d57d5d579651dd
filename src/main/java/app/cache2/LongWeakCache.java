/*
 * Caches values under primitive long keys in a greenDAO LongHashMap, keeping each value only
 * through a WeakReference, so an entry's value can disappear once nothing else references it. The
 * plain methods take the ReentrantLock themselves, while getUnlocked and putUnlocked expect the
 * caller to hold it between lock() and unlock(). The Long overloads required by Cache unbox their
 * key and delegate to the long-typed methods.
 */
package app.cache2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.internal.LongHashMap;

public class LongWeakCache<T> implements Cache<Long, T> {

    /**
     * A key can stay present after its value has been collected; lookups then return null, just as
     * for a missing key.
     */
    public final LongHashMap<Reference<T>> cache = new LongHashMap<>();
    public final ReentrantLock lock = new ReentrantLock();

    @Override
    public void trim(int requiredSlots) {
        cache.trim(requiredSlots);
    }

    public void clear(){
        lock.lock();
        try {
            cache.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void unlock() {
        lock.unlock();
    }

    public void removeAll(Iterable<Long> keys){
        lock.lock();
        try {
            for (Long key : keys) {
                cache.remove(key);
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean removeIfEquals(Long key, T object){
        lock.lock();
        try {
            // get and remove lock again, which the ReentrantLock allows for the thread that
            // already holds it, so the check and the removal happen as one step. The match is by
            // identity (==), not equals, and a null object never matches, so an entry whose value
            // was collected is not removed here.
            T cached = get(key);
            if(cached == object && object != null){
                remove(key);
                return true;
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    public T get(Long key){
        // Unboxing a null Long throws NullPointerException before the lock is taken.
        return getLocked(key);
    }

    public T getLocked(long key){
        lock.lock();
        Reference<T> ref;
        try {
            ref = cache.get(key);
        } finally {
            lock.unlock();
        }
        // Only the map lookup runs under the lock; the weak reference is read after it is
        // released.
        return ref != null? ref.get(): null;
    }

    @Override
    public T getUnlocked(Long key) {
        return findUnlocked(key);
    }

    public T findUnlocked(long key){
        // Reads the map without taking the lock, relying on the caller's lock() call.
        Reference<T> ref = cache.get(key);
        return ref != null? ref.get(): null;
    }

    public void put(Long key, T value){
        putLocked(key, value);
    }

    public void putLocked(long key, T value){
        lock.lock();
        try {
            cache.put(key, new WeakReference<>(value));
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void putUnlocked(Long key, T value) {
        storeUnlocked(key, value);
    }

    public void storeUnlocked(long key, T value){
        cache.put(key, new WeakReference<>(value));
    }

    @Override
    public void remove(Long key) {
        lock.lock();
        try {
            cache.remove(key);
        } finally {
            lock.unlock();
        }
    }
}

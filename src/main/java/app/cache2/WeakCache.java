/*
 * Caches values under arbitrary keys in a HashMap, holding each value only through a
 * WeakReference, so a key may remain while its value has been collected and get then returns null.
 * The plain operations take the ReentrantLock themselves, while putUnlocked and getUnlocked touch
 * the map directly and rely on the caller having called lock() before and unlock() after.
 */
package app.cache2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class WeakCache<K, T> implements Cache<K, T> {

    public final HashMap<K, Reference<T>> entries = new HashMap<>();
    public final ReentrantLock lock = new ReentrantLock();

    @Override
    public void trim(int requiredSlots) {

    }

    public void clear(){
        lock.lock();
        try {
            entries.clear();
        } finally {
            lock.unlock();
        }
    }

    public T get(K key){
        lock.lock();
        Reference<T> ref;
        try {
            ref = entries.get(key);
        } finally {
            lock.unlock();
        }
        // The weak reference is read after the lock is released; a collected value gives the same
        // null as a missing key.
        return ref != null? ref.get(): null;
    }

    @Override
    public void lock() {
        lock.lock();
    }

    public void put(K key, T obj){
        lock.lock();
        try {
            entries.put(key, new WeakReference<>(obj));
        } finally {
            lock.unlock();
        }
    }

    public void remove(K key){
        lock.lock();
        try {
            entries.remove(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void unlock() {
        lock.unlock();
    }

    public void removeAll(Iterable<K> keys){
        lock.lock();
        try {
            for (K key : keys) {
                entries.remove(key);
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean removeIfEquals(K key, T obj){
        lock.lock();
        try {
            // get and remove take the lock again; the ReentrantLock lets the owning thread
            // re-enter, so the check and removal stay atomic. Matching is by identity, and a null
            // obj never matches.
            T existing = get(key);
            if(existing == obj && obj != null){
                remove(key);
                return true;
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    public void putUnlocked(K key, T obj){
        // Writes the map without locking; calling it without holding lock() leaves the HashMap
        // open to concurrent modification.
        entries.put(key, new WeakReference<>(obj));
    }

    public T getUnlocked(K key){
        Reference<T> ref = entries.get(key);
        return ref != null? ref.get(): null;
    }

}

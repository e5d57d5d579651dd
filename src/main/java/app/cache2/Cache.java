/*
 * Defines a keyed cache whose plain methods lock on their own, plus lock() and unlock() around the
 * unlocked get and put variants.
 */
package app.cache2;

public interface Cache<K, T> {


    void trim(int requiredSlots);

    void clear();

    void removeAll(Iterable<K> keys);

    boolean removeIfEquals(K key, T object);

    void lock();

    void put(K key, T value);

    void remove(K key);

    void unlock();

    T get(K key);

    // to use with lock
    T getUnlocked(K key);

    void putUnlocked(K key, T value);
}

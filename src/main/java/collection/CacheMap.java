package collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most MAX_ENTRIES entries and drops the least recently used one beyond that,
 * so lists parked for requests that never run do not pile up.
 */
public class CacheMap<K, V> extends LinkedHashMap<K, V> {

    public static final int MAX_ENTRIES = 64;

    public CacheMap() {
        super(16, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > MAX_ENTRIES;
    }
}

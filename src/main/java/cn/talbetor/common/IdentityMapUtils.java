/*
 * Puts value under a new String copy of key, adding a distinct identity-map entry.
 */
package cn.talbetor.common;

import java.util.IdentityHashMap;

public final class IdentityMapUtils {

    public static void putWithCopiedKey(String key, IdentityHashMap map, String value) {
        map.put(new String(key), value);
    }
}

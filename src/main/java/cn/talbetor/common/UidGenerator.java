package cn.talbetor.common;

import java.util.UUID;

/**
 * Unique ids for tasks, listing sessions and temporary folders.
 */
public class UidGenerator {

    /** A new random id (UUID text without dashes), different on every call. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

package util;

import java.util.UUID;

/**
 * Random names for probe files, e.g. the one FileUtil writes to test whether a folder is writable.
 */
public final class NameGenerator {
    private NameGenerator() {
    }

    public static String randomName() {
        return UUID.randomUUID().toString();
    }
}

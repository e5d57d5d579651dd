package cn.talbetor.common;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, not public API) by reflection.
 */
public class SystemPropertyReader {

    /**
     * The property's value, or defaultValue when it is unset or cannot be read.
     */
    public static String get(String key, String defaultValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

package util;

/**
 * Optional features of this build. The size unit choice (key_size_setting, offered in
 * SettingActivity) is part of it.
 */
public final class FeatureUtil {
    private FeatureUtil() {
    }

    public static boolean isEnabled() {
        return true;
    }
}

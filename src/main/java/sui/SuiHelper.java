package sui;

import rikka.shizuku.Shizuku;

/**
 * Sui serves the Shizuku API from a root service; it is usable when its binder answers.
 */
public final class SuiHelper {
    private static boolean isSui;

    private SuiHelper() {
    }

    public static boolean init(String packageName) {
        try {
            isSui = Shizuku.pingBinder();
        } catch (Throwable e) {
            isSui = false;
        }
        return isSui;
    }

    public static boolean isSui() {
        return isSui;
    }
}

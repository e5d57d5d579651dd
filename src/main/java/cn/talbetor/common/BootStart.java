package cn.talbetor.common;

import android.content.pm.ApplicationInfo;

import com.tellevo.file.vFISHv;

public final class BootStart {
    private BootStart() {
    }

    /** Start-on-boot works only when the app is installed on internal storage (no BOOT_COMPLETED otherwise). */
    public static boolean isAvailable() {
        ApplicationInfo info = vFISHv.getInstance().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
    }
}

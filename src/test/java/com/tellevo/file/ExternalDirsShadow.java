package com.tellevo.file;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Host set-up: a device has its primary external storage from boot, so the external directories the
 * platform lists (Environment.isExternalStorageManager() reads the first) are there when vFISHv is
 * created. Robolectric lists none until a test adds one.
 */
@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class ExternalDirsShadow {

    @Implementation
    protected File[] getExternalDirs() {
        return new File[] {Environment.getExternalStorageDirectory()};
    }
}

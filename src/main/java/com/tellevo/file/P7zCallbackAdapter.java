package com.tellevo.file;

import com.tellevo.file.file.Archive;

/**
 * P7z回调适配器
 */
public final class P7zCallbackAdapter implements Archive.Callback {
    public P7zCallbackAdapter() {}

    @Override
    public final void logCompress(String t, int i, int i2) {
        // Logs the text and both numbers, as the compress listener in P7zService does.
        android.util.Log.e(P7zService.TAG, "onCompress: " + t + "    " + i + "/" + i2);
    }

    public P7zCallbackAdapter(int i) {}
}

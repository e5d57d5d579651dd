// Stand-in for jp2-android's JP2Decoder (no JPEG 2000 codec is served here): decode() gives null, which callers
// treat as an image that can't be read.
package com.gemalto.jp2;

import android.graphics.Bitmap;
import android.util.Log;

public class JP2Decoder {
    private final String path;

    public JP2Decoder(String path) {
        this.path = path;
    }

    public Bitmap decode() {
        Log.w("JP2Decoder", "no JPEG 2000 decoder available for " + path);
        return null;
    }
}

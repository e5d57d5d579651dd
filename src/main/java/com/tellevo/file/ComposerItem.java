package com.tellevo.file;

import android.graphics.Rect;

/**
 * One item of a ComposerLayout: the area of the layout it covers, used to find the item under a
 * touch.
 */
public class ComposerItem {
    public final Rect bounds = new Rect();

    public Rect getBounds() {
        return bounds;
    }
}

/*
 * Long-click listener bound to one ViewerPagerAdapter and item key that reports each long click,
 * with its view, to notifyLongClick.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.ViewerPagerAdapter;

public final class FileLongClickListener implements View.OnLongClickListener {
    public final ViewerPagerAdapter activity;
    public final String itemKey;

    public FileLongClickListener(ViewerPagerAdapter viewerPagerAdapter, String str) {
        this.activity = viewerPagerAdapter;
        this.itemKey = str;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.activity.notifyLongClick(this.itemKey, view);
        // Returning true consumes the event, so no normal click follows the long press.
        return true;
    }
}

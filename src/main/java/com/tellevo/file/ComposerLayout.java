/*
 * Provides a RelativeLayout that keeps a show flag and a list of ComposerItem objects, and on each
 * touch-down looks up which item's bounds contain the touch point before handing the event to
 * normal RelativeLayout handling.
 */
package com.tellevo.file;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.List;

public class ComposerLayout extends RelativeLayout {

    public boolean show;
    public List<ComposerItem> items;

    public ComposerLayout(Context context) {
        super(context);
    }

    public ComposerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // This check is needed because findItemAt iterates the list directly and would throw
            // on a null list.
            if(items != null) {
                findItemAt(x, y);
            }
        }

        return super.onTouchEvent(event);
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public final ComposerItem findItemAt(float x, float y) {
        ComposerItem ci = null;
        // With overlapping bounds, the later item wins because ci keeps being overwritten;
        // coordinates truncate to int, so x 12.9 tests as 12.
        for(ComposerItem item : items) {
            if(item.getBounds().contains((int)x, (int)y)) {
                ci = item;
            }
        }
        return ci;
    }
    public final void onItemClick(ComposerItem item) {

    }


    public void setItems(List<ComposerItem> items) {
        this.items = items;
    }
    public boolean hasItems() {
        // An empty list still counts as having items.
        return this.items != null;
    }
    public boolean isShow() {
        return show;
    }
}

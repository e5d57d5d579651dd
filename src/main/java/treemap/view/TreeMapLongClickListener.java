/*
 * Forwards a long press on a treemap view to TMConstraintLayout.performLongClick, together with
 * the layout and node fixed at construction, and reports the event as handled.
 */
package treemap.view;

import android.view.View;

import com.tellevo.file.view.treemap.impl.TMConstraintLayout;

/**
 * 
 * Treemap item long-tap listener
 *
 */
public final class TreeMapLongClickListener implements View.OnLongClickListener {
    public final TMConstraintLayout layout;
    public final BucketItem          node;

    public TreeMapLongClickListener(TMConstraintLayout layout, BucketItem node) {
        this.layout = layout;
        this.node   = node;
    }

    // Overrides [View.OnLongClickListener.onLongClick] method
    @Override public final boolean onLongClick(View view) {
        TMConstraintLayout.performLongClick(layout, node, view);
        // Returning true tells Android the long press is consumed.
        return true;
    }

}

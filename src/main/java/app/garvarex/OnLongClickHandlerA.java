/*
 * Long-click listener that passes its fragment and the pressed view to
 * GarvaRexFragment.onAccessTap and always returns true, so the long press counts as consumed.
 */
package app.garvarex;

import android.view.View;

public final class OnLongClickHandlerA implements View.OnLongClickListener {
    public final GarvaRexFragment fragment;

    public OnLongClickHandlerA(GarvaRexFragment garvaRexFragment) {
        this.fragment = garvaRexFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        GarvaRexFragment.onAccessTap(this.fragment, view);
        return true;
    }
}

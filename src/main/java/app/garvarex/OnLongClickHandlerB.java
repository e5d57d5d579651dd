package app.garvarex;

import android.view.View;

/**
 * Long press goes to GarvaRexFragment.onLongClick. Returning true consumes it, so no ordinary click
 * follows.
 */
public final class OnLongClickHandlerB implements View.OnLongClickListener {
    public final GarvaRexFragment fragment;

    public OnLongClickHandlerB(GarvaRexFragment garvaRexFragment) {
        this.fragment = garvaRexFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        GarvaRexFragment.onLongClick(this.fragment, view);
        return true;
    }
}

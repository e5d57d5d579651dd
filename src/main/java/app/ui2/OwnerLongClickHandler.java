package app.ui2;

import android.view.View;

public final class OwnerLongClickHandler implements View.OnLongClickListener {
    public final MoreFragment fragment;

    @Override
    public final boolean onLongClick(View view) {
        MoreFragment.handleLongClick(this.fragment, view);
        return true;
    }

    public OwnerLongClickHandler(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }
}

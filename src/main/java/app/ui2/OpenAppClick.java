package app.ui2;

import android.view.View;

/**
 * Hands the click and fragment to MoreFragment.onShareAppClick with the fixed package name below.
 */
public final class OpenAppClick implements View.OnClickListener {
    public final MoreFragment fragment;
    public final String packageName;

    public OpenAppClick(MoreFragment moreFragment, String packageName) {
        this.fragment = moreFragment;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        MoreFragment.onShareAppClick(this.fragment, "com.tellevo.filepro", view);
    }
}

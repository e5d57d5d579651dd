/*
 * Click listener that holds one JcifsFragment and calls its startLookup on every click, whatever
 * view was clicked.
 */
package app.ui2;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final JcifsFragment fragment;

    public ClickForwarder(JcifsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.startLookup();
    }
}

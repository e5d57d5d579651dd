/*
 * Click handler that asks its HttpServerFragment to open the network settings, whichever view was
 * clicked.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.HttpServerFragment;

public final class ClickListener implements View.OnClickListener {
    public final HttpServerFragment fragment;

    public ClickListener(HttpServerFragment httpServerFragment) {
        this.fragment = httpServerFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openNetworkSettings();
    }
}

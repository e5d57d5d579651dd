/*
 * Click handler that hands the clicked view straight to the static MemoryChartFragment.forceGc
 * method.
 */
package app.listener;

import android.view.View;

public final class FirstClickListener implements android.view.View.OnClickListener {

    public FirstClickListener() {}

    @Override
    public final void onClick(View view) {
        MemoryChartFragment.forceGc(view);
    }

    public FirstClickListener(int i) {}
}

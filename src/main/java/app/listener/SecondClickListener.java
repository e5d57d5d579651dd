/*
 * Click handler that forwards the clicked view to the static
 * MemoryChartFragment.startAllocationThread method and does nothing else.
 */
package app.listener;

import android.view.View;

public final class SecondClickListener implements View.OnClickListener {
    public SecondClickListener() {}

    @Override
    public final void onClick(View view) {
        MemoryChartFragment.startAllocationThread(view);
    }

    public SecondClickListener(int i) {}
}

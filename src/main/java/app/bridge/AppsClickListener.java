/*
 * Stateless click listener that hands each clicked view to AppsActivity.onFilterBlurClick; the int
 * constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.AppsActivity;

public final class AppsClickListener implements View.OnClickListener {
    public AppsClickListener() {
    }

    @Override
    public final void onClick(View view) {
        AppsActivity.onFilterBlurClick(view);
    }

    public AppsClickListener(int i) {
    }
}

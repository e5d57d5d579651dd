package app.ui2;

import android.view.View;

/**
 * Hands the click and fragment to MoreFragment.onInstallAppClick with the fixed package name
 * below.
 */
public final class ScreenshotClick implements View.OnClickListener {
    public final MoreFragment fragment;
    public final String packageName;

    public ScreenshotClick(MoreFragment moreFragment, String packageName) {
        this.fragment = moreFragment;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        MoreFragment.onInstallAppClick(this.fragment, "com.tellevo.select_area_screenshot_screencast_capture", view);
    }
}

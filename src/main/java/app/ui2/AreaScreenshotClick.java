/*
 * Click listener that hands each click to MoreFragment.onCaptureAppClick together with the stored
 * host fragment, a fixed package name string and the clicked view.
 */
package app.ui2;

import android.view.View;

public final class AreaScreenshotClick implements View.OnClickListener {
   public final MoreFragment host;
   public final String packageName;

   public AreaScreenshotClick(MoreFragment host, String packageName) {
      this.host = host;
      this.packageName = packageName;
   }

   @Override
   public final void onClick(View view) {
      MoreFragment.onCaptureAppClick(this.host, "com.tellevo.select_area_screenshot_screencast_capture", view);
   }
}

package app.ui2;

import android.view.View;

public final class OnClickFilePro implements View.OnClickListener {
   public final MoreFragment host;
   public final String packageName;

   public OnClickFilePro(MoreFragment host, String packageName) {
      this.host = host;
      this.packageName = packageName;
   }

   @Override
   public final void onClick(View view) {
      // Each click asks the host to open the fixed com.tellevo.filepro package, passing the
      // clicked view along.
      MoreFragment.onProAppClick(this.host, "com.tellevo.filepro", view);
   }
}

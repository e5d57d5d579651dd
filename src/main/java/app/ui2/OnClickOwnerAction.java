/*
 * Click listener that refreshes the stored HttpServerFragment on every click, ignoring which view
 * was clicked.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.HttpServerFragment;

public final class OnClickOwnerAction implements View.OnClickListener {
   public final HttpServerFragment owner;

   public OnClickOwnerAction(HttpServerFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.refresh();
   }
}

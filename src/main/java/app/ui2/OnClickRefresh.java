/*
 * Click listener that calls refresh on the stored HttpServerFragment for every click, whatever
 * view was clicked.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.HttpServerFragment;

public final class OnClickRefresh implements View.OnClickListener {
   public final HttpServerFragment owner;

   public OnClickRefresh(HttpServerFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.refresh();
   }
}

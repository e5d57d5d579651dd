/*
 * Forwards long clicks, together with the held ViewHolder and ItemListener, to
 * ViewHolder.handleItemLongClick.
 */
package easyadapter;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
   public final ViewHolder viewHolder;
   public final ItemListener itemListener;

   @Override
   public final boolean onLongClick(View view) {
      ViewHolder.handleItemLongClick(this.viewHolder, this.itemListener, view);
      // Returning false reports the long click as not consumed.
      return false;
   }

   public ItemLongClickListener(ViewHolder viewHolder, ItemListener itemListener) {
      super();
      this.viewHolder = viewHolder;
      this.itemListener = itemListener;
   }
}

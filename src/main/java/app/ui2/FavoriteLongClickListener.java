/*
 * Long-press listener for a BaseQuickAdapter list that forwards the adapter, view and position,
 * together with the activity and fragment captured at construction, to
 * FavoriteDialogFragment.onFavoriteLongClick.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.file.fragment.FavoriteDialogFragment;

public final class FavoriteLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
   public final FragmentActivity activity;
   public final FavoriteDialogFragment fragment;

   public FavoriteLongClickListener(FragmentActivity activity, FavoriteDialogFragment fragment) {
      this.activity = activity;
      this.fragment = fragment;
   }

   /**
    * Returns true after forwarding, reporting the long press as consumed.
    */
   @Override
   public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i2) {
      FavoriteDialogFragment.onFavoriteLongClick(activity, fragment, adapter, view, i2);
      return true;
   }
}

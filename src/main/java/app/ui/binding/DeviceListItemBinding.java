/*
 * Binds one device list row, a ConstraintLayout with an icon, a sync-status image and two text
 * views, to typed fields. A row is created through inflate, and bind resolves all four children by
 * id, returning a complete binding or throwing with the name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding for {@code R.layout.device_list_item}. */
public final class DeviceListItemBinding implements ViewBinding {
  /**
   * Row root; getRoot and getRootLayout return this same object.
   */
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView imageView;

  @NonNull public final ImageView ivItemSyncStatus;

  @NonNull public final TextView tvItemSyncing;

  @NonNull public final TextView tvItemTitle;

  public DeviceListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView ivItemSyncStatus, @NonNull TextView tvItemSyncing,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivItemSyncStatus = ivItemSyncStatus;
    this.tvItemSyncing = tvItemSyncing;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false the parent is used only for layout params, so the row can be
   * handed to a container that adds it later; with true the row is added at once and parent must
   * be non-null.
   */
  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListItemBinding bind(@NonNull View rootView) {
    // After a failed search this still holds the id of that search, which the throw below reports.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivItemSyncStatus;
      ImageView ivItemSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSyncStatus == null) {
        break missingId;
      }

      id = R.id.tvItemSyncing;
      TextView tvItemSyncing = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSyncing == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a ConstraintLayout.
      return new DeviceListItemBinding((ConstraintLayout) rootView, imageView, ivItemSyncStatus,
          tvItemSyncing, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

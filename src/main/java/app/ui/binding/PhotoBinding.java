/*
 * Gives typed access to the fragment_photo layout, whose RelativeLayout root holds eleven required
 * children, among them two FastScrollRecyclerViews, a SwipeRefreshLayout and a
 * FloatingActionButton. A caller gets an instance either from an inflate overload, which inflates
 * the layout and passes its root to bind, or from bind on a root it already has. bind looks up
 * each child in a fixed order, from albumsBucket to tvLoading, and builds the instance only if
 * every one is found. Otherwise the first missing ID is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tellevo.file.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout albumsBucket;

  @NonNull
  public final TextView bucketName;

  @NonNull
  public final RelativeLayout bucketSelect;

  /**
   * Found under the framework ID android.R.id.empty rather than an app ID.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final View fabMask;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  /**
   * gridViewAlbums and gridViewAlbumsBucket share a type but have distinct IDs, so each field gets
   * its own view.
   */
  @NonNull
  public final FastScrollRecyclerView gridViewAlbums;

  @NonNull
  public final FastScrollRecyclerView gridViewAlbumsBucket;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvLoading;

  /**
   * The parameter order must match the argument order bind uses, since several parameters share a
   * type and swapped arguments would still compile.
   */
  public PhotoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout albumsBucket,
      @NonNull TextView bucketName, @NonNull RelativeLayout bucketSelect, @NonNull TextView empty,
      @NonNull View fabMask, @NonNull FloatingActionButton floatingActionButton,
      @NonNull FastScrollRecyclerView gridViewAlbums,
      @NonNull FastScrollRecyclerView gridViewAlbumsBucket,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView textView,
      @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.albumsBucket = albumsBucket;
    this.bucketName = bucketName;
    this.bucketSelect = bucketSelect;
    this.empty = empty;
    this.fabMask = fabMask;
    this.floatingActionButton = floatingActionButton;
    this.gridViewAlbums = gridViewAlbums;
    this.gridViewAlbumsBucket = gridViewAlbumsBucket;
    this.refreshLayout = refreshLayout;
    this.textView = textView;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the layout's root has no container from which to build layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_photo, parent, false);
    // parent is dereferenced only here, so a null parent is fine unless attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.albumsBucket;
      LinearLayout albumsBucket = ViewBindings.findChildViewById(rootView, id);
      if (albumsBucket == null) {
        break missingId;
      }

      id = R.id.bucketName;
      TextView bucketName = ViewBindings.findChildViewById(rootView, id);
      if (bucketName == null) {
        break missingId;
      }

      id = R.id.bucketSelect;
      RelativeLayout bucketSelect = ViewBindings.findChildViewById(rootView, id);
      if (bucketSelect == null) {
        break missingId;
      }

      // A failure at this step reports a framework-qualified name such as android:id/empty instead
      // of a name in the app's package.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fabMask;
      View fabMask = ViewBindings.findChildViewById(rootView, id);
      if (fabMask == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      // The generic lookup casts to the declared type, so a view with this ID but of another class
      // would throw ClassCastException here rather than break.
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.gridViewAlbums;
      FastScrollRecyclerView gridViewAlbums = ViewBindings.findChildViewById(rootView, id);
      if (gridViewAlbums == null) {
        break missingId;
      }

      id = R.id.gridViewAlbumsBucket;
      FastScrollRecyclerView gridViewAlbumsBucket = ViewBindings.findChildViewById(rootView, id);
      if (gridViewAlbumsBucket == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; rootView must be a RelativeLayout for this
      // cast to succeed.
      return new PhotoBinding((RelativeLayout) rootView, albumsBucket, bucketName, bucketSelect,
          empty, fabMask, floatingActionButton, gridViewAlbums, gridViewAlbumsBucket, refreshLayout,
          textView, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

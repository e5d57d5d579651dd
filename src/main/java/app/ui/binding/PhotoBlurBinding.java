/*
 * Inflates or wraps the fragment_photo_blur layout and holds typed references to its twelve
 * looked-up child views plus the RelativeLayout root. Both inflate overloads end in bind. bind
 * searches for each child by id in a fixed order and calls the constructor only when every search
 * succeeds. Otherwise the first missing id stops the search, and a NullPointerException reports it
 * by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import eightbitlab.com.blurview.BlurView;

/**
 * Every reference is final and set once in the constructor, so callers read views from these
 * fields instead of searching the tree again.
 */
public final class PhotoBlurBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout albumsBucket;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final TextView bucketName;

  @NonNull
  public final RelativeLayout bucketSelect;

  /**
   * Bound to the platform id android.R.id.empty rather than an id from the app's own R class, so
   * the lookup in bind only matches a view carrying that framework id.
   */
  @NonNull
  public final TextView empty;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id; only the id has to
   * match.
   */
  @NonNull
  public final View fabMask;

  @NonNull
  public final FloatingActionButton floatingActionButton;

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
   * Only assigns fields and makes no checks of its own; the non-null guarantee comes from bind,
   * which calls it only after every lookup has returned a view.
   */
  public PhotoBlurBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout albumsBucket,
      @NonNull BlurView blurView, @NonNull TextView bucketName, @NonNull RelativeLayout bucketSelect,
      @NonNull TextView empty, @NonNull View fabMask, @NonNull FloatingActionButton floatingActionButton,
      @NonNull FastScrollRecyclerView gridViewAlbums, @NonNull FastScrollRecyclerView gridViewAlbumsBucket,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView textView, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.albumsBucket = albumsBucket;
    this.blurView = blurView;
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
    // Returns the top view of the inflated layout, the same object that bind received and cast.
    return rootView;
  }

  @NonNull
  public static PhotoBlurBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent LayoutParams to resolve the root's layout
    // attributes against, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from the parent, while adding the view is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_photo_blur, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child still throws after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static PhotoBlurBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups stop at the first null, so only one name is ever reported: if both blurView and
    // tvLoading are absent, the check on blurView breaks first and tvLoading is never searched.
    missingId: {
      id = R.id.albumsBucket;
      // findChildViewById returns null when no matching descendant is found, and each null check
      // below relies on that. Its generic result is cast at the assignment, so a view of the wrong
      // class fails with ClassCastException instead.
      LinearLayout albumsBucket = ViewBindings.findChildViewById(rootView, id);
      if (albumsBucket == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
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

      // The root is cast only after all twelve lookups pass; a root that is not a RelativeLayout
      // throws ClassCastException here rather than the missing-view error.
      return new PhotoBlurBinding((RelativeLayout) rootView, albumsBucket, blurView, bucketName,
          bucketSelect, empty, fabMask, floatingActionButton, gridViewAlbums, gridViewAlbumsBucket,
          refreshLayout, textView, tvLoading);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

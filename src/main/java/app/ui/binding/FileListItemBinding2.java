/*
 * Wraps the file_list_item layout, a ConstraintLayout row with a status icon, a type icon, a
 * progress bar and a title. The class name's suffix does not appear in the layout name it
 * inflates. Each inflate overload creates the row and calls bind. Bind finds the four children by
 * ID in the order status icon, type icon, progress bar, title, then builds the binding from them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class FileListItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up first, so a layout missing several children reports this one before the others.
   */
  @NonNull
  public final ImageView ivItemStatus;

  @NonNull
  public final ImageView ivItemType;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Assigns the four children without lookups or checks; bind supplies them already verified.
   */
  public FileListItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemStatus,
      @NonNull ImageView ivItemType, @NonNull ProgressBar progressBar,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemStatus = ivItemStatus;
    this.ivItemType = ivItemType;
    this.progressBar = progressBar;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, returned as ConstraintLayout so callers avoid a cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FileListItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the row itself rather than parent. Passing
    // parent still lets the row's layout parameters be built for that parent type.
    View root = inflater.inflate(R.layout.file_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListItemBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.ivItemStatus;
      ImageView ivItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivItemStatus == null) {
        break missingId;
      }

      id = R.id.ivItemType;
      ImageView ivItemType = ViewBindings.findChildViewById(rootView, id);
      if (ivItemType == null) {
        break missingId;
      }

      // The progress bar is a plain android.widget.ProgressBar, unlike the
      // ContentLoadingProgressBar used in other layouts.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Reached only after all four children were found. The cast requires the row's root to be a
      // ConstraintLayout.
      return new FileListItemBinding2((ConstraintLayout) rootView, ivItemStatus, ivItemType,
          progressBar, tvItemTitle);
    }
    // The id variable names the lookup that failed; a missing tvItemTitle, for example, leaves id
    // at R.id.tvItemTitle after the other three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

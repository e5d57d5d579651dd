/*
 * Binds the item_folder_chooser row: a ConstraintLayout root that also serves as the fileView
 * field, two images and a text label. inflate creates the views and hands them to bind, and bind
 * can also wrap a row that is already inflated. Each required child is found by ID, and a missing
 * one stops binding with an exception naming it.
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

/** View binding implementation backed by a root view and contained views. */
public final class ItemFolderChooserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns the root itself here rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout fileView;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final TextView text;

  public ItemFolderChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fileView, @NonNull ImageView ivFolder,
      @NonNull ImageView ivIndicator, @NonNull TextView text) {
    this.rootView = rootView;
    this.fileView = fileView;
    this.ivFolder = ivFolder;
    this.ivIndicator = ivIndicator;
    this.text = text;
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
  public static ItemFolderChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while parent still supplies layout
    // params. The addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderChooserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is needed for this field, so id is not set yet. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, before any child is checked.
      ConstraintLayout fileView = (ConstraintLayout) rootView;

      id = R.id.iv_folder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      id = R.id.iv_indicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemFolderChooserBinding((ConstraintLayout) rootView, fileView, ivFolder,
          ivIndicator, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

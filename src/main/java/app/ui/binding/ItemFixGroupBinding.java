/*
 * Builds and binds a row view from the item_fix_group layout: a check box, a title, an expand icon
 * and a size label inside a ConstraintLayout root. Callers either inflate, which creates the view
 * tree and then delegates to bind, or call bind directly on an existing view such as a recycled
 * row. bind looks up each required child by ID and stops with an exception naming the first absent
 * ID, so a constructed binding always holds non-null references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding implementation backed by a root view and contained views. */
public final class ItemFixGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbGroup;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final TextView tvSize;

  public ItemFixGroupBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbGroup,
      @NonNull TextView groupTitle, @NonNull AppCompatImageView ivExpand, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cbGroup = cbGroup;
    this.groupTitle = groupTitle;
    this.ivExpand = ivExpand;
    this.tvSize = tvSize;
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
  public static ItemFixGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFixGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for it. Attaching is done
    // by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_fix_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFixGroupBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break it names the one that was not
    // found.
    int id;
    missingId: {
      id = R.id.cbGroup;
      CheckBox cbGroup = ViewBindings.findChildViewById(rootView, id);
      if (cbGroup == null) {
        break missingId;
      }

      id = R.id.groupTitle;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemFixGroupBinding((ConstraintLayout) rootView, cbGroup, groupTitle, ivExpand,
          tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

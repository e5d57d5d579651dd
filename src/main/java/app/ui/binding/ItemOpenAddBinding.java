/*
 * Binds the item_open_add row: a ConstraintLayout root, also exposed as appItem, holding a
 * SquareImageView icon, a tag image and name and subtitle labels. inflate creates the views and
 * hands the root to bind, which resolves the four children by ID in that order. The first one not
 * found aborts binding with a NullPointerException naming its ID. When all are found, root and
 * appItem refer to the same view object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;

/** View binding implementation backed by a root view and contained views. */
public final class ItemOpenAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not a separate child: bind stores the root view here, so changes made through appItem apply to
   * rootView too.
   */
  @NonNull
  public final ConstraintLayout appItem;

  @NonNull
  public final SquareImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  public ItemOpenAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appItem, @NonNull SquareImageView ivIcon,
      @NonNull AppCompatImageView ivTag, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvSubtitle) {
    this.rootView = rootView;
    this.appItem = appItem;
    this.ivIcon = ivIcon;
    this.ivTag = ivTag;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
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
  public static ItemOpenAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpenAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation. The addView below does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_open_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpenAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root that is not a ConstraintLayout throws ClassCastException before
      // any child is looked up.
      ConstraintLayout appItem = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      // The found view is cast to SquareImageView on assignment, so a view with this ID but of
      // another type throws ClassCastException.
      SquareImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivTag;
      AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      return new ItemOpenAddBinding((ConstraintLayout) rootView, appItem, ivIcon, ivTag, tvName,
          tvSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

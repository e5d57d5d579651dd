/*
 * Holds typed references to the item_app layout: a FrameLayout root with an icon and a title.
 * inflate builds the tree and passes it to bind. bind looks up the two children and, for lwp,
 * reuses the root itself, so lwp and rootView always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ItemAppBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * The same FrameLayout as rootView, exposed under its own name.
   */
  @NonNull
  public final FrameLayout lwp;

  @NonNull
  public final AppCompatTextView title;

  public ItemAppBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull FrameLayout lwp, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.lwp = lwp;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand below. This way bind
    // always receives the item's own root.
    View root = inflater.inflate(R.layout.item_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // findChildViewById skips the root, so the view behind lwp is taken by casting the root. No
      // id is set for this step, because it cannot fail by absence, only by a wrong root type.
      FrameLayout lwp = (FrameLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached once icon and title are both found. The root is cast a second time here, and that
      // cast yields the same object as lwp.
      return new ItemAppBinding((FrameLayout) rootView, icon, lwp, title);
    }
    // Only the two lookups above can break to here, so the name reported is that of icon or title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_pkg_category layout, whose root is a lone TextView, so the binding carries only
 * that root and bind does no ID lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellevo.file.R;

/** View binding implementation backed by a root view and contained views. */
public final class ItemPkgCategoryBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemPkgCategoryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public TextView getRootTextView() {
    return rootView;
  }

  @NonNull
  public static ItemPkgCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPkgCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added by hand when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pkg_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPkgCategoryBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException naming rootView. Past this check, the only requirement is that
    // the root be a TextView, or the cast below throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemPkgCategoryBinding((TextView) rootView);
  }
}

/*
 * Wraps the item_http_protocol layout, whose whole content is one TextView root. There are no
 * child views to find, so bind only checks and casts the root it is given.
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
public final class ItemHttpProtocolBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemHttpProtocolBinding(@NonNull TextView rootView) {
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
  public static ItemHttpProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHttpProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that both paths end in bind. attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_http_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHttpProtocolBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    return new ItemHttpProtocolBinding((TextView) rootView);
  }
}

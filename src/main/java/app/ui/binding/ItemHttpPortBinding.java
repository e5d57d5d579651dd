/*
 * Wraps the item_http_port layout, whose root is a single TextView, so the binding has no child
 * lookups and its only field is that root. inflate creates the view and bind casts it.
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
public final class ItemHttpPortBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemHttpPortBinding(@NonNull TextView rootView) {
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
  public static ItemHttpPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHttpPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_http_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHttpPortBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming the argument. Beyond that, bind only
    // requires the root to be a TextView, or the cast throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemHttpPortBinding((TextView) rootView);
  }
}

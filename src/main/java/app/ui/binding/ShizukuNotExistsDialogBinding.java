/*
 * Binds a small dialog layout with a LinearLayout root and one required text view with id tv,
 * exposed as field text. inflate builds the layout and bind looks up that view, throwing with its
 * resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ShizukuNotExistsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Bound from the view with id tv.
   */
  @NonNull
  public final TextView text;

  public ShizukuNotExistsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tv) {
    this.root = rootView;
    this.text = tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ShizukuNotExistsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShizukuNotExistsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name is spelled not_exits, unlike the class name, so a search by the
    // class name will not find it.
    View root = inflater.inflate(R.layout.dialog_shizuku_not_exits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShizukuNotExistsDialogBinding bind(@NonNull View rootView) {
    // The lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ShizukuNotExistsDialogBinding((LinearLayout) rootView, tv);
    }
    // Reached only when tv is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

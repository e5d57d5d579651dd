/*
 * Wraps the activity_manage_space layout, whose only bound view is its LinearLayout root. inflate
 * builds the tree and passes it to bind, which looks up no children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ManageSpaceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public ManageSpaceBinding(@NonNull LinearLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ManageSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_manage_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageSpaceBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time. This check rejects a null root with a
    // NullPointerException rather than returning a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only requirement left is that the root be a LinearLayout; otherwise the cast throws
    // ClassCastException.
    return new ManageSpaceBinding((LinearLayout) rootView);
  }
}

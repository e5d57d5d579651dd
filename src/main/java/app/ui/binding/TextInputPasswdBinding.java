/*
 * Wraps the layout_textinput_passwd layout, whose root is a TextInputLayout holding a single
 * TextInputEditText. inflate creates the views and passes them to bind. bind finds the edit text
 * by id, requires the root to be a TextInputLayout, and either returns the binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the layout_textinput_passwd layout.
 */
public final class TextInputPasswdBinding implements ViewBinding {
  @NonNull
  public final TextInputLayout root;

  @NonNull
  public final TextInputEditText tietPassword;

  public TextInputPasswdBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText tietPassword) {
    this.root = rootView;
    this.tietPassword = tietPassword;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the same object as getRoot, typed as TextInputLayout so callers can use its methods
   * without a cast.
   */
  @NonNull
  public TextInputLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static TextInputPasswdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputPasswdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_textinput_passwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputPasswdBinding bind(@NonNull View rootView) {
    // The required child is looked up; a missing id is reported.
    int id;
    // Only one child is required, so the block exits early just when tiet_password cannot be found
    // under the root.
    missingId: {
      id = R.id.tiet_password;
      TextInputEditText tietPassword = ViewBindings.findChildViewById(rootView, id);
      if (tietPassword == null) {
        break missingId;
      }

      return new TextInputPasswdBinding((TextInputLayout) rootView, tietPassword);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

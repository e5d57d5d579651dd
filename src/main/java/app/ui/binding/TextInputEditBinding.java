/*
 * Binds the layout_textinput_edittext layout, whose TextInputLayout root wraps one required
 * TextInputEditText. The inflate overloads inflate that layout and pass its root to bind. bind
 * looks up the edit text by id and builds the binding only if it exists; otherwise it throws with
 * the id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextInputEditBinding implements ViewBinding {
  /**
   * The root is the TextInputLayout itself rather than a plain container, so getRoot hands back
   * the input wrapper.
   */
  @NonNull
  public final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText tiet;

  public TextInputEditBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText tiet) {
    this.rootView = rootView;
    this.tiet = tiet;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, returning a detached root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the TextInputLayout root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.layout_textinput_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputEditBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.tiet;
      // Only one lookup exists, so a missing edit text is the sole route to the exception, with id
      // set to R.id.tiet.
      TextInputEditText tiet = ViewBindings.findChildViewById(rootView, id);
      if (tiet == null) {
        break missingId;
      }

      // The cast is applied after the edit text is found; a root that is not a TextInputLayout
      // throws ClassCastException here.
      return new TextInputEditBinding((TextInputLayout) rootView, tiet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

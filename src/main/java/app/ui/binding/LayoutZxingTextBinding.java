/*
 * Binds a layout whose LinearLayout root holds an InteractiveScrollView and an AppCompatTextView,
 * and exposes all three as final fields. Both inflate overloads lead into bind. bind looks up each
 * child by id in a fixed order, then either constructs the binding or throws with the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.tellevo.file.R;
import com.tellevo.file.view.InteractiveScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LayoutZxingTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final InteractiveScrollView scrollView;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Stores the given views without checking them; bind is the path that verifies they exist before
   * calling this.
   */
  public LayoutZxingTextBinding(@NonNull LinearLayout rootView,
      @NonNull InteractiveScrollView scrollView, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZxingTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZxingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_zxing_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZxingTextBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // The block ends normally only through the return. Any break falls through to the error code
    // with id still holding the failed lookup. For example, when isv is found but tv is not, id is
    // R.id.tv and the message names tv.
    missingId: {
      id = R.id.isv;
      InteractiveScrollView scrollView = (InteractiveScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv;
      AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutZxingTextBinding((LinearLayout) rootView, scrollView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

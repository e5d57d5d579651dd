/*
 * Wraps layout_float_blur, a LinearLayout root with one BlurView child. bind finds that child by
 * ID and returns the binding, or throws if the child is absent, and both inflate overloads end in
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

import eightbitlab.com.blurview.BlurView;

public final class FloatBlurBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BlurView topBlurView;

  /**
   * Stores both references without checks; bind only passes a topBlurView found below rootView.
   */
  public FloatBlurBinding(@NonNull LinearLayout rootView, @NonNull BlurView topBlurView) {
    this.rootView = rootView;
    this.topBlurView = topBlurView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_float_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatBlurBinding bind(@NonNull View rootView) {
    // A missing child view ends the lookup with an exception naming its ID.
    int id;
    missingId: {
      id = R.id.topBlurView;
      // A view with this ID that is not a BlurView causes ClassCastException, not the missing-view
      // exception.
      BlurView topBlurView = ViewBindings.findChildViewById(rootView, id);
      if (topBlurView == null) {
        break missingId;
      }

      return new FloatBlurBinding((LinearLayout) rootView, topBlurView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

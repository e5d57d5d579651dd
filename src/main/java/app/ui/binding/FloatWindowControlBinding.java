/*
 * Wraps the float-window control layout, whose root is itself a FakeVideoView and is exposed under
 * both fields. inflate builds the view and hands it to bind, which only casts the root; no child
 * lookups happen, so no missing-id error can arise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellevo.file.R;
import com.tellevo.file.floatwindow.FakeVideoView;

public final class FloatWindowControlBinding implements ViewBinding {
  @NonNull
  public final FakeVideoView rootView;

  @NonNull
  public final FakeVideoView video;

  public FloatWindowControlBinding(@NonNull FakeVideoView rootView, @NonNull FakeVideoView video) {
    this.rootView = rootView;
    this.video = video;
  }

  @Override
  @NonNull
  public FakeVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can derive layout params from it, while attaching is done
    // separately so that root is the inflated view and not the parent; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_float_window_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowControlBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the video view
    FakeVideoView video = (FakeVideoView) rootView;

    // Both fields receive the same object, and a root of any other type fails the cast with
    // ClassCastException.
    return new FloatWindowControlBinding((FakeVideoView) rootView, video);
  }
}

/*
 * Binds the float-window control bar: a LinearLayout root holding seven image buttons and one
 * FakeVideoView. inflate creates the view tree and passes it to bind, which looks up each required
 * child by id in a fixed order and builds the binding only once all eight are found. The first
 * missing id stops the search and is reported by its resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.floatwindow.FakeVideoView;

public final class FloatWindowCtrlButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView confirm;

  @NonNull
  public final AppCompatImageView cropScreenImg;

  @NonNull
  public final AppCompatImageView drag;

  @NonNull
  public final FakeVideoView dragableView;

  @NonNull
  public final AppCompatImageView mic;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final AppCompatImageView stop;

  public FloatWindowCtrlButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView close, @NonNull AppCompatImageView confirm,
      @NonNull AppCompatImageView cropScreenImg, @NonNull AppCompatImageView drag,
      @NonNull FakeVideoView dragableView, @NonNull AppCompatImageView mic,
      @NonNull AppCompatImageView setting, @NonNull AppCompatImageView stop) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.cropScreenImg = cropScreenImg;
    this.drag = drag;
    this.dragableView = dragableView;
    this.mic = mic;
    this.setting = setting;
    this.stop = stop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowCtrlButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowCtrlButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the new view layout params from parent
    // while still returning the inflated root; addView then attaches it, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_float_window_ctrl_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowCtrlButtonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a failure can report which one is missing
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, so later
    // lookups are skipped; for example, if confirm is absent, id still holds R.id.confirm and the
    // message names confirm, even if stop is also absent.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatImageView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.cropScreenImg;
      AppCompatImageView cropScreenImg = ViewBindings.findChildViewById(rootView, id);
      if (cropScreenImg == null) {
        break missingId;
      }

      id = R.id.drag;
      AppCompatImageView drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.dragableView;
      FakeVideoView dragableView = ViewBindings.findChildViewById(rootView, id);
      if (dragableView == null) {
        break missingId;
      }

      id = R.id.mic;
      AppCompatImageView mic = ViewBindings.findChildViewById(rootView, id);
      if (mic == null) {
        break missingId;
      }

      id = R.id.setting;
      AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.stop;
      AppCompatImageView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new FloatWindowCtrlButtonBinding((LinearLayout) rootView, close, confirm, cropScreenImg,
          drag, dragableView, mic, setting, stop);
    }
    // Converts the failed integer id into its full resource name so the exception message shows a
    // readable identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

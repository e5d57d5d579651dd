/*
 * Binds the float-window selector layout, whose root is an IndicatorLayout that also serves as the
 * indicatorLayout field, plus one required CaptureOverlayView child. bind casts the root first,
 * then looks up the overlay by id and throws if it is absent.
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
import com.tellevo.screenrecorder.view.CaptureOverlayView;
import com.tellevo.screenrecorder.view.IndicatorLayout;

public final class FloatWindowSelectorBinding implements ViewBinding {
  @NonNull
  public final IndicatorLayout rootView;

  @NonNull
  public final IndicatorLayout indicatorLayout;

  @NonNull
  public final CaptureOverlayView selectOverlayView;

  public FloatWindowSelectorBinding(@NonNull IndicatorLayout rootView,
      @NonNull IndicatorLayout indicatorLayout, @NonNull CaptureOverlayView selectOverlayView) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.selectOverlayView = selectOverlayView;
  }

  @Override
  @NonNull
  public IndicatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, so root is the inflated view itself;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_float_window_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowSelectorBinding bind(@NonNull View rootView) {
    // The root view itself is the indicator layout
    IndicatorLayout indicatorLayout = (IndicatorLayout) rootView;

    int id;
    // With a single lookup, id can only be R.id.selectOverlayView when the error path runs; the
    // cast above runs earlier, so a root of the wrong type fails with ClassCastException before
    // any child check.
    missingId: {
      id = R.id.selectOverlayView;
      CaptureOverlayView selectOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (selectOverlayView == null) {
        break missingId;
      }

      return new FloatWindowSelectorBinding((IndicatorLayout) rootView, indicatorLayout,
          selectOverlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

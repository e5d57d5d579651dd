/*
 * Holds typed references to the thirteen looked-up children of layout_float_window under a
 * ConstraintLayout root, including CrossView, SquareImageView, OverlayView, FakeVideoView and two
 * NumberProgressBar views. The static inflate methods build the tree and pass its root to bind.
 * bind looks each child up in declaration order and constructs the binding only if all thirteen
 * resolve. The binding does nothing beyond exposing these fields and the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.floatwindow.FakeVideoView;
import com.tellevo.file.view.CrossView;
import com.tellevo.file.view.SquareImageView;
import com.tellevo.uilib.overlay.OverlayView;
import com.minolin.numberprogressbar.NumberProgressBar;

public final class FloatWindowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView app;

  @NonNull
  public final RelativeLayout circle;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final CrossView crossView;

  /**
   * Declared as ConstraintLayout like the root, but found by ID below it, so it is a separate view
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout fish;

  @NonNull
  public final NumberProgressBar floatProAppMem;

  @NonNull
  public final NumberProgressBar floatProMem;

  @NonNull
  public final SquareImageView ivIcon;

  @NonNull
  public final OverlayView overlayView;

  @NonNull
  public final AppCompatTextView tvFloatAll;

  @NonNull
  public final AppCompatTextView tvFloatAppMem;

  @NonNull
  public final AppCompatTextView tvFloatMem;

  @NonNull
  public final FakeVideoView video;

  /**
   * Parameter order must match the call in bind; the constructor assigns without validation.
   */
  public FloatWindowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView app,
      @NonNull RelativeLayout circle, @NonNull AppCompatImageView close,
      @NonNull CrossView crossView, @NonNull ConstraintLayout fish,
      @NonNull NumberProgressBar floatProAppMem, @NonNull NumberProgressBar floatProMem,
      @NonNull SquareImageView ivIcon, @NonNull OverlayView overlayView,
      @NonNull AppCompatTextView tvFloatAll, @NonNull AppCompatTextView tvFloatAppMem,
      @NonNull AppCompatTextView tvFloatMem, @NonNull FakeVideoView video) {
    this.rootView = rootView;
    this.app = app;
    this.circle = circle;
    this.close = close;
    this.crossView = crossView;
    this.fish = fish;
    this.floatProAppMem = floatProAppMem;
    this.floatProMem = floatProMem;
    this.ivIcon = ivIcon;
    this.overlayView = overlayView;
    this.tvFloatAll = tvFloatAll;
    this.tvFloatAppMem = tvFloatAppMem;
    this.tvFloatMem = tvFloatMem;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces an unattached root whose layout params come from the layout alone, since no container
   * is given.
   */
  @NonNull
  public static FloatWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here means inflate returns the ConstraintLayout root itself; when
    // attachToParent is true the root is added afterwards, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_float_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowBinding bind(@NonNull View rootView) {
    // The first child view that is missing ends the lookup with an exception naming its ID.
    int id;
    // Each step writes id before searching, so after a break id names exactly the lookup that
    // failed; with app present but circle absent, the message names circle.
    missingId: {
      id = R.id.app;
      AppCompatImageView app = ViewBindings.findChildViewById(rootView, id);
      if (app == null) {
        break missingId;
      }

      id = R.id.circle;
      RelativeLayout circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.crossView;
      CrossView crossView = ViewBindings.findChildViewById(rootView, id);
      if (crossView == null) {
        break missingId;
      }

      id = R.id.fish;
      ConstraintLayout fish = ViewBindings.findChildViewById(rootView, id);
      if (fish == null) {
        break missingId;
      }

      id = R.id.floatProAppMem;
      // floatProAppMem and floatProMem share a type, so their lookups tell them apart only by ID;
      // only absence or a wrong class is detected.
      NumberProgressBar floatProAppMem = ViewBindings.findChildViewById(rootView, id);
      if (floatProAppMem == null) {
        break missingId;
      }

      id = R.id.floatProMem;
      NumberProgressBar floatProMem = ViewBindings.findChildViewById(rootView, id);
      if (floatProMem == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      SquareImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.overlayView;
      OverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.tvFloatAll;
      AppCompatTextView tvFloatAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatAll == null) {
        break missingId;
      }

      id = R.id.tvFloatAppMem;
      AppCompatTextView tvFloatAppMem = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatAppMem == null) {
        break missingId;
      }

      id = R.id.tvFloatMem;
      AppCompatTextView tvFloatMem = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatMem == null) {
        break missingId;
      }

      id = R.id.video;
      FakeVideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Only reached when every lookup above returned non-null; the root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FloatWindowBinding((ConstraintLayout) rootView, app, circle, close, crossView,
          fish, floatProAppMem, floatProMem, ivIcon, overlayView, tvFloatAll, tvFloatAppMem,
          tvFloatMem, video);
    }
    // getResourceName gives the full package:type/entry name, which concat appends to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

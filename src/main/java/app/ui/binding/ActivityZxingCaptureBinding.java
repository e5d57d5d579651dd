/*
 * Binds the barcode capture screen: a LinearLayout root with an app bar, a toolbar, a ViewStub, a
 * RelativeLayout for content, a flashlight ToggleButton and a DecoratedBarcodeView. The inflate
 * overloads build the view tree detached, attach it only on request, and delegate to bind. bind
 * looks up all six children as required views, in alphabetical order of their ids. If any is
 * absent, the exception reports the first missing id, and later lookups are skipped. Starting the
 * scanner or reacting to the toggle is left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityZxingCaptureBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewStub cabStub;

  /**
   * A RelativeLayout in this layout, so the assignment target at the lookup must stay
   * RelativeLayout for the types to agree.
   */
  @NonNull
  public final RelativeLayout fragmentLayout;

  /**
   * ToggleButton whose checked state is left to the caller. The binding neither reads it nor sets
   * a listener.
   */
  @NonNull
  public final ToggleButton switchFlashlight;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Scanner view from the journeyapps barcodescanner library. The binding only holds the
   * reference, and camera start and stop are managed elsewhere.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  public ActivityZxingCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ViewStub cabStub,
      @NonNull RelativeLayout fragmentLayout, @NonNull ToggleButton switchFlashlight,
      @NonNull Toolbar toolbar, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.fragmentLayout = fragmentLayout;
    this.switchFlashlight = switchFlashlight;
    this.toolbar = toolbar;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZxingCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZxingCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent while attaching is deferred to addView. parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_zxing_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZxingCaptureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Six required lookups in order. If both switch_flashlight and zxing_barcode_scanner are
    // missing, the exception names switch_flashlight.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cab_stub;
      // If the stub has already been inflated, it is gone from the tree and this lookup fails, so
      // bind must run on a freshly inflated layout.
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      id = R.id.fragmentLayout;
      RelativeLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.switch_flashlight;
      ToggleButton switchFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (switchFlashlight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // Requires a LinearLayout at the layout's top level; any other root type throws
      // ClassCastException here.
      return new ActivityZxingCaptureBinding((LinearLayout) rootView, appBar, cabStub,
          fragmentLayout, switchFlashlight, toolbar, zxingBarcodeScanner);
    }
    // Produces a package:id/entry name. For example, a missing toolbar yields a message ending in
    // :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

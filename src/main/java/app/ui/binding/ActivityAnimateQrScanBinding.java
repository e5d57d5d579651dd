/*
 * Binds the QR scan layout: a RelativeLayout root holding a barcode preview image, a
 * DecoratedBarcodeView scanner, a button row and a plain View kept as centerHorizontal. Both
 * inflate overloads pass the tree to bind, which looks up the four children by id in a fixed order
 * and fails on the first one absent, so a constructed binding from bind holds all four. The fields
 * are final and point into one tree, so a new tree needs a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityAnimateQrScanBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView barcodePreview;

  @NonNull
  public final DecoratedBarcodeView barcodeScanner;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final View centerHorizontal;

  /**
   * Stores the views as given; the centerHorizont parameter becomes the centerHorizontal field.
   */
  public ActivityAnimateQrScanBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView barcodePreview, @NonNull DecoratedBarcodeView barcodeScanner,
      @NonNull LinearLayout buttonsLayout, @NonNull View centerHorizont) {
    this.rootLayout = rootView;
    this.barcodePreview = barcodePreview;
    this.barcodeScanner = barcodeScanner;
    this.buttonsLayout = buttonsLayout;
    this.centerHorizontal = centerHorizont;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Same object as getRoot, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAnimateQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimateQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; with attachToParent true the root is added
    // below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_animate_qr_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnimateQrScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barcodePreview;
      ImageView barcodePreview = ViewBindings.findChildViewById(rootView, id);
      if (barcodePreview == null) {
        break missingId;
      }

      id = R.id.barcode_scanner;
      DecoratedBarcodeView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.centerHorizont;
      // Typed as plain View, so a view of any class carrying this id satisfies the lookup.
      View centerHorizont = ViewBindings.findChildViewById(rootView, id);
      if (centerHorizont == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityAnimateQrScanBinding((RelativeLayout) rootView, barcodePreview,
          barcodeScanner, buttonsLayout, centerHorizont);
    }
    // id holds the first lookup that failed; for example, with the button row and centerHorizont
    // both absent, the message names buttonsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cropper layout, a ScrollView root holding a CropImageView, crop and rotate buttons, X
 * and Y aspect-ratio seek bars with their labels, a fixed-ratio toggle, a guidelines spinner and a
 * result image view, to typed final fields. Both inflate overloads end in bind, which runs
 * seventeen lookups by id in a fixed order, stops at the first view absent and throws with its
 * resource name, and otherwise builds the instance. The root is exposed twice, as rootLayout and
 * scrollView, which always refer to the same object. All fields are final, so the binding stays
 * tied to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.edmodo.cropper.CropImageView;
import com.tellevo.file.R;

public final class ActivityCropperBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootLayout;

  /**
   * Holds the view with id Button_crop.
   */
  @NonNull
  public final Button buttonCrop;

  @NonNull
  public final Button buttonRotate;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final TextView aspectRatioX;

  @NonNull
  public final TextView aspectRatioXHeader;

  @NonNull
  public final SeekBar aspectRatioXSeek;

  @NonNull
  public final TextView aspectRatioY;

  @NonNull
  public final TextView aspectRatioYHeader;

  @NonNull
  public final SeekBar aspectRatioYSeek;

  @NonNull
  public final ImageView croppedImageView;

  @NonNull
  public final TextView fixedAspectRatio;

  @NonNull
  public final LinearLayout fixedAspectRatioLayout;

  @NonNull
  public final ToggleButton fixedAspectRatioToggle;

  /**
   * Holds the view with id mylayout.
   */
  @NonNull
  public final LinearLayout layout;

  /**
   * Same object as rootLayout; bind fills both from the root view.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Holds the view with id showGuidelines, whose name differs from this field's.
   */
  @NonNull
  public final TextView showGuidelinesText;

  @NonNull
  public final LinearLayout showGuidelinesLayout;

  /**
   * Holds the view with id showGuidelinesSpin.
   */
  @NonNull
  public final Spinner showGuidelinesSpinner;

  /**
   * Stores the nineteen views in the order given without checking them; when called from bind,
   * rootView and scrollview are the same ScrollView.
   */
  public ActivityCropperBinding(@NonNull ScrollView rootView, @NonNull Button ButtonCrop,
      @NonNull Button ButtonRotate, @NonNull CropImageView CropImageView,
      @NonNull TextView aspectRatioX, @NonNull TextView aspectRatioXHeader,
      @NonNull SeekBar aspectRatioXSeek, @NonNull TextView aspectRatioY,
      @NonNull TextView aspectRatioYHeader, @NonNull SeekBar aspectRatioYSeek,
      @NonNull ImageView croppedImageView, @NonNull TextView fixedAspectRatio,
      @NonNull LinearLayout fixedAspectRatioLayout, @NonNull ToggleButton fixedAspectRatioToggle,
      @NonNull LinearLayout mylayout, @NonNull ScrollView scrollview,
      @NonNull TextView showGuidelines, @NonNull LinearLayout showGuidelinesLayout,
      @NonNull Spinner showGuidelinesSpin) {
    this.rootLayout = rootView;
    this.buttonCrop = ButtonCrop;
    this.buttonRotate = ButtonRotate;
    this.cropImageView = CropImageView;
    this.aspectRatioX = aspectRatioX;
    this.aspectRatioXHeader = aspectRatioXHeader;
    this.aspectRatioXSeek = aspectRatioXSeek;
    this.aspectRatioY = aspectRatioY;
    this.aspectRatioYHeader = aspectRatioYHeader;
    this.aspectRatioYSeek = aspectRatioYSeek;
    this.croppedImageView = croppedImageView;
    this.fixedAspectRatio = fixedAspectRatio;
    this.fixedAspectRatioLayout = fixedAspectRatioLayout;
    this.fixedAspectRatioToggle = fixedAspectRatioToggle;
    this.layout = mylayout;
    this.scrollView = scrollview;
    this.showGuidelinesText = showGuidelines;
    this.showGuidelinesLayout = showGuidelinesLayout;
    this.showGuidelinesSpinner = showGuidelinesSpin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Same object as getRoot, typed as ScrollView.
   */
  @NonNull
  public ScrollView getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityCropperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; with attachToParent true the root is added
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_cropper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropperBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure; for example, with aspectRatioY
      // and showGuidelinesSpin both absent, only aspectRatioY is reported because the later lookup
      // never runs.
      id = R.id.Button_crop;
      Button ButtonCrop = ViewBindings.findChildViewById(rootView, id);
      if (ButtonCrop == null) {
        break missingId;
      }

      id = R.id.Button_rotate;
      Button ButtonRotate = ViewBindings.findChildViewById(rootView, id);
      if (ButtonRotate == null) {
        break missingId;
      }

      id = R.id.CropImageView;
      CropImageView CropImageView = ViewBindings.findChildViewById(rootView, id);
      if (CropImageView == null) {
        break missingId;
      }

      id = R.id.aspectRatioX;
      TextView aspectRatioX = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioX == null) {
        break missingId;
      }

      id = R.id.aspectRatioXHeader;
      TextView aspectRatioXHeader = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioXHeader == null) {
        break missingId;
      }

      id = R.id.aspectRatioXSeek;
      SeekBar aspectRatioXSeek = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioXSeek == null) {
        break missingId;
      }

      id = R.id.aspectRatioY;
      TextView aspectRatioY = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioY == null) {
        break missingId;
      }

      id = R.id.aspectRatioYHeader;
      TextView aspectRatioYHeader = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioYHeader == null) {
        break missingId;
      }

      id = R.id.aspectRatioYSeek;
      SeekBar aspectRatioYSeek = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioYSeek == null) {
        break missingId;
      }

      id = R.id.croppedImageView;
      ImageView croppedImageView = ViewBindings.findChildViewById(rootView, id);
      if (croppedImageView == null) {
        break missingId;
      }

      id = R.id.fixedAspectRatio;
      TextView fixedAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (fixedAspectRatio == null) {
        break missingId;
      }

      id = R.id.fixedAspectRatioLayout;
      LinearLayout fixedAspectRatioLayout = ViewBindings.findChildViewById(rootView, id);
      if (fixedAspectRatioLayout == null) {
        break missingId;
      }

      id = R.id.fixedAspectRatioToggle;
      ToggleButton fixedAspectRatioToggle = ViewBindings.findChildViewById(rootView, id);
      if (fixedAspectRatioToggle == null) {
        break missingId;
      }

      id = R.id.mylayout;
      LinearLayout mylayout = ViewBindings.findChildViewById(rootView, id);
      if (mylayout == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it is cast instead of looked up; a root of another
      // type throws ClassCastException here, after the fourteen earlier lookups have succeeded.
      ScrollView scrollview = (ScrollView) rootView;

      id = R.id.showGuidelines;
      TextView showGuidelines = ViewBindings.findChildViewById(rootView, id);
      if (showGuidelines == null) {
        break missingId;
      }

      id = R.id.showGuidelinesLayout;
      LinearLayout showGuidelinesLayout = ViewBindings.findChildViewById(rootView, id);
      if (showGuidelinesLayout == null) {
        break missingId;
      }

      id = R.id.showGuidelinesSpin;
      Spinner showGuidelinesSpin = ViewBindings.findChildViewById(rootView, id);
      if (showGuidelinesSpin == null) {
        break missingId;
      }

      // The root is cast again for rootLayout, giving the same object as scrollview.
      return new ActivityCropperBinding((ScrollView) rootView, ButtonCrop, ButtonRotate,
          CropImageView, aspectRatioX, aspectRatioXHeader, aspectRatioXSeek, aspectRatioY,
          aspectRatioYHeader, aspectRatioYSeek, croppedImageView, fixedAspectRatio,
          fixedAspectRatioLayout, fixedAspectRatioToggle, mylayout, scrollview, showGuidelines,
          showGuidelinesLayout, showGuidelinesSpin);
    }
    // Reached only by a break, with id holding the first lookup that failed; its numeric id
    // becomes the full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

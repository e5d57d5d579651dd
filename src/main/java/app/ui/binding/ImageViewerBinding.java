/*
 * Gives typed access to the views in the activity_image_viewer layout: a FrameLayout root holding
 * a background image, a LinearLayout, a GIF view, a SubsamplingScaleImageView, a loading image, a
 * toolbar, a ViewFlipper, a ViewPager and a ViewSwitcher. A caller either inflates the layout
 * through inflate, which hands the new tree to bind, or passes an already inflated root straight
 * to bind. bind looks up all nine children by id and builds the object only when every one is
 * found, so no field is null on a returned instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.tellevo.file.R;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImageViewerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final GifImageView gifImage;

  /**
   * This field is filled from the view with id imageView. loadingImage likewise comes from
   * ivLoading and toolbar from my_awesome_toolbar, so field names do not match the layout ids.
   */
  @NonNull
  public final SubsamplingScaleImageView scaleImage;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  /**
   * Stores the views exactly as passed, with no check that they belong to one layout; only bind
   * ties them to a single root.
   */
  public ImageViewerBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgView,
      @NonNull LinearLayout fragmentroot, @NonNull GifImageView gifImageView,
      @NonNull SubsamplingScaleImageView imageView, @NonNull ImageView ivLoading,
      @NonNull Toolbar myAwesomeToolbar, @NonNull ViewFlipper viewFlipper, @NonNull ViewPager viewPager,
      @NonNull ViewSwitcher viewSwitcher) {
    this.rootLayout = rootView;
    this.backgroundImage = bgView;
    this.fragmentRoot = fragmentroot;
    this.gifImage = gifImageView;
    this.scaleImage = imageView;
    this.loadingImage = ivLoading;
    this.toolbar = myAwesomeToolbar;
    this.viewFlipper = viewFlipper;
    this.viewPager = viewPager;
    this.viewSwitcher = viewSwitcher;
  }

  /**
   * Returns the same FrameLayout as getRootLayout, widened to View as the ViewBinding interface
   * requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that parent only supplies layout parameters, then adds the
   * root itself when asked. If attachToParent is true, parent must be non-null because addView is
   * called on it.
   */
  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order bgView, fragmentroot, gifImageView, imageView, ivLoading,
   * my_awesome_toolbar, viewFlipper, view_pager, viewSwitcher. If both ivLoading and viewFlipper
   * were absent, the message would name ivLoading.
   */
  @NonNull
  public static ImageViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bgView;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.fragmentroot;
      LinearLayout fragmentRoot = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRoot == null) {
        break missingId;
      }

      id = R.id.gifImageView;
      GifImageView gifImage = ViewBindings.findChildViewById(rootView, id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      SubsamplingScaleImageView scaleImage = ViewBindings.findChildViewById(rootView, id);
      if (scaleImage == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.my_awesome_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewSwitcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ImageViewerBinding((FrameLayout) rootView, backgroundImage, fragmentRoot,
          gifImage, scaleImage, loadingImage, toolbar, viewFlipper, viewPager, viewSwitcher);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // view is missing in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

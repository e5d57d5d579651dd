/*
 * Gives typed access to the views of the activity_img_viewer layout: a FrameLayout root with a
 * background image, a LinearLayout, a PhotoView, a toolbar, a text view, a ViewFlipper, a
 * ViewPager and a ViewSwitcher. inflate builds the view tree and passes its root to bind. bind
 * resolves the eight children by id, throws on the first one absent, and otherwise returns an
 * instance whose fields are all set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tellevo.file.R;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImgViewerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout fragmentRoot;

  /**
   * Taken from the view with id iv_photo. infoText is likewise read from tvTest, and toolbar from
   * my_awesome_toolbar.
   */
  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  /**
   * Assigns the given views without validation; bind is the path that finds them all under one
   * root.
   */
  public ImgViewerBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgView,
      @NonNull LinearLayout fragmentroot, @NonNull PhotoView ivPhoto,
      @NonNull Toolbar myAwesomeToolbar, @NonNull TextView tvTest,
      @NonNull ViewFlipper viewFlipper, @NonNull ViewPager viewPager,
      @NonNull ViewSwitcher viewSwitcher) {
    this.rootLayout = rootView;
    this.backgroundImage = bgView;
    this.fragmentRoot = fragmentroot;
    this.photoView = ivPhoto;
    this.toolbar = myAwesomeToolbar;
    this.infoText = tvTest;
    this.viewFlipper = viewFlipper;
    this.viewPager = viewPager;
    this.viewSwitcher = viewSwitcher;
  }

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
  public static ImgViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here, so the parent's layout parameters apply while the attach
   * step is done by addView. That call needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ImgViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_img_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run as bgView, fragmentroot, iv_photo, my_awesome_toolbar, tvTest, viewFlipper,
   * view_pager, viewSwitcher. For example, with iv_photo and tvTest both missing, the exception
   * reports iv_photo only.
   */
  @NonNull
  public static ImgViewerBinding bind(@NonNull View rootView) {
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

      id = R.id.iv_photo;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.my_awesome_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTest;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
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

      // Succeeds only when the root view is a FrameLayout; otherwise the cast throws
      // ClassCastException.
      return new ImgViewerBinding((FrameLayout) rootView, backgroundImage, fragmentRoot, photoView,
          toolbar, infoText, viewFlipper, viewPager, viewSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

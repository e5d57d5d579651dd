/*
 * Binds the zip screen, whose LinearLayout root holds an app bar with a toolbar, a ViewStub, a
 * FrameLayout for fragment content and two layout containers. inflate produces the view tree and
 * hands it to bind. bind checks seven required descendants in alphabetical order of their ids and
 * aborts with the first missing id's name. The root itself is exposed twice, as rootView and as
 * fragmentroot. Everything after binding, such as filling the stub or the containers, belongs to
 * the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityZipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Required LinearLayout looked up by the adViewContainer id. The binding stores it and adds
   * nothing to it.
   */
  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A ViewStub is replaced in the hierarchy when it is inflated. This field keeps pointing at the
   * stub object, not at the view that later takes its place.
   */
  @NonNull
  public final ViewStub cabStub;

  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * The same object as rootView, because the layout's root element carries the fragmentroot id.
   */
  @NonNull
  public final LinearLayout fragmentroot;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Required RelativeLayout kept under the name unityadsBannerLayout. The binding does nothing
   * with it beyond the lookup.
   */
  @NonNull
  public final RelativeLayout unityadsBannerLayout;

  public ActivityZipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull AppBarLayout appBar,
      @NonNull ViewStub cabStub, @NonNull FrameLayout fragmentLayout,
      @NonNull LinearLayout fragmentroot, @NonNull RelativeLayout rl, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout unityadsBannerLayout) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.fragmentLayout = fragmentLayout;
    this.fragmentroot = fragmentroot;
    this.rl = rl;
    this.toolbar = toolbar;
    this.unityadsBannerLayout = unityadsBannerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_zip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Lookups follow alphabetical id order. When both rl and toolbar are missing, rl is reported,
    // because the break skips the rest.
    missingId: {
      id = R.id.adViewContainer;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cab_stub;
      // This lookup must run before the stub is inflated, since an inflated stub is no longer in
      // the tree to be found by id.
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      id = R.id.fragmentLayout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      // Taken from the root by cast, because findChildViewById searches only below rootView and
      // would never return the root itself.
      LinearLayout fragmentroot = (LinearLayout) rootView;

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unityads_banner_layout;
      RelativeLayout unityadsBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (unityadsBannerLayout == null) {
        break missingId;
      }

      // Both rootView and fragmentroot receive the same LinearLayout instance.
      return new ActivityZipBinding((LinearLayout) rootView, adViewContainer, appBar, cabStub,
          fragmentLayout, fragmentroot, rl, toolbar, unityadsBannerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_for_fragment layout: a LinearLayout root with an app bar, stub, FrameLayout
 * container and toolbar. The inflate overloads inflate the layout and route the root through bind.
 * bind resolves the required ids in order and builds the binding only when all four are found.
 * Otherwise it throws with the first missing id's name. It holds the same set of fields as
 * ForFragmentHasBgBinding but reads a different layout resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ForFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewStub cabStub;

  /**
   * Required: bind fails if no child with R.id.fragmentLayout exists.
   */
  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * Points at the root itself, set in bind without an id lookup.
   */
  @NonNull
  public final LinearLayout fragmentroot;

  @NonNull
  public final Toolbar toolbar;

  public ForFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ViewStub cabStub, @NonNull FrameLayout fragmentLayout,
      @NonNull LinearLayout fragmentroot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.fragmentLayout = fragmentLayout;
    this.fragmentroot = fragmentroot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; the inflated root is what goes
    // on to bind.
    View root = inflater.inflate(R.layout.activity_for_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForFragmentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // Lookups run appBar, cab_stub, fragmentLayout, toolbar; a null result breaks out at once, so
    // later ids are not tried and id names the one that failed.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cab_stub;
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      id = R.id.fragmentLayout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      // Placed before the toolbar lookup, this cast throws ClassCastException for a root that is
      // not a LinearLayout, even if the toolbar is also missing.
      LinearLayout fragmentroot = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ForFragmentBinding((LinearLayout) rootView, appBar, cabStub, fragmentLayout,
          fragmentroot, toolbar);
    }
    // The message holds the full resource name, e.g. <package>:id/toolbar when only the toolbar is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

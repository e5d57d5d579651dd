/*
 * Binds the activity_for_fragment_has_bg layout, whose LinearLayout root holds an app bar, a stub,
 * a FrameLayout container and a toolbar. inflate creates the view tree and passes its root to
 * bind. bind finds each child by id in a fixed order and calls the constructor only when none is
 * missing. If one is missing, it throws an exception carrying that view's resource name.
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

public final class ForFragmentHasBgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewStub cabStub;

  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * Not resolved by id: bind stores the root here, so it is identical to rootView.
   */
  @NonNull
  public final LinearLayout fragmentroot;

  @NonNull
  public final Toolbar toolbar;

  public ForFragmentHasBgBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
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
  public static ForFragmentHasBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is returned unattached
    // and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForFragmentHasBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root; it is added to parent
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_for_fragment_has_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForFragmentHasBgBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // Because id is updated before each lookup, a break out of this block leaves id naming the
    // failed view; for example, if appBar and cab_stub resolve but fragmentLayout does not,
    // R.id.fragmentLayout reaches the message.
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

      // A root that is not a LinearLayout throws ClassCastException here, ahead of the toolbar
      // check.
      LinearLayout fragmentroot = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ForFragmentHasBgBinding((LinearLayout) rootView, appBar, cabStub, fragmentLayout,
          fragmentroot, toolbar);
    }
    // getResourceName yields the <package>:id/<name> form for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

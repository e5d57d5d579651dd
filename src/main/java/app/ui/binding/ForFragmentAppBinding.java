/*
 * Binds the activity_for_fragment_app layout, whose LinearLayout root contains an app bar, a stub,
 * a FrameLayout container, a toolbar and a MaterialToolbarSpinner. inflate creates the tree and
 * passes its root to bind. bind looks up the five child ids one after another and stops at the
 * first absent one with an exception naming it. A binding is returned only after every required
 * view is found, so each field is set once and never null.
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
import com.magorasystems.materialtoolbarspinner.MaterialToolbarSpinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ForFragmentAppBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewStub cabStub;

  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * The root view itself, assigned in bind without a lookup.
   */
  @NonNull
  public final LinearLayout fragmentroot;

  /**
   * The spinner type comes from the materialtoolbarspinner library and is found under
   * R.id.mt_spinner, not under an id matching the field name.
   */
  @NonNull
  public final MaterialToolbarSpinner mtSpinner;

  @NonNull
  public final Toolbar toolbar;

  public ForFragmentAppBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ViewStub cabStub, @NonNull FrameLayout fragmentLayout,
      @NonNull LinearLayout fragmentroot, @NonNull MaterialToolbarSpinner mtSpinner,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.fragmentLayout = fragmentLayout;
    this.fragmentroot = fragmentroot;
    this.mtSpinner = mtSpinner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForFragmentAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForFragmentAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root even when a parent is given; the
    // parent is used only for layout params, and adding it to the parent happens below when
    // requested.
    View root = inflater.inflate(R.layout.activity_for_fragment_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForFragmentAppBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // Order of checks is appBar, cab_stub, fragmentLayout, mt_spinner, toolbar; with both the
    // spinner and the toolbar missing, the exception names mt_spinner because it is tried first.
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

      // The unchecked cast throws ClassCastException for a root of another type, before the
      // spinner and toolbar lookups run.
      LinearLayout fragmentroot = (LinearLayout) rootView;

      id = R.id.mt_spinner;
      MaterialToolbarSpinner mtSpinner = ViewBindings.findChildViewById(rootView, id);
      if (mtSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ForFragmentAppBinding((LinearLayout) rootView, appBar, cabStub, fragmentLayout,
          fragmentroot, mtSpinner, toolbar);
    }
    // Converts the failing id into its full resource name, such as <package>:id/mt_spinner, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

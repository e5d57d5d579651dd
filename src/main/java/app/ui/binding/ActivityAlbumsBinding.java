/*
 * Binds the albums layout, a LinearLayout root holding an app bar, a toolbar, a toolbar spinner, a
 * view stub and a fragment container, to typed final fields. The inflate overloads create the tree
 * and pass it to bind, which looks up each child by id in a fixed order, throws on the first one
 * absent, and otherwise builds the instance. The root is exposed twice, as rootLayout and
 * fragmentRoot, which always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;
import com.magorasystems.materialtoolbarspinner.MaterialToolbarSpinner;

public final class ActivityAlbumsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewStub cabStub;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final MaterialToolbarSpinner toolbarSpinner;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the parameters as given; when called from bind, rootView and fragmentroot are the same
   * LinearLayout.
   */
  public ActivityAlbumsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ViewStub cabStub, @NonNull FrameLayout fragmentLayout,
      @NonNull LinearLayout fragmentroot,
      @NonNull MaterialToolbarSpinner mtSpinner, @NonNull Toolbar toolbar) {
    this.rootLayout = rootView;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.fragmentLayout = fragmentLayout;
    this.fragmentRoot = fragmentroot;
    this.toolbarSpinner = mtSpinner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAlbumsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_albums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // A ViewStub removes itself from the tree once it is inflated, so this lookup succeeds only
      // if bind sees the tree before the stub is inflated.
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

      // No lookup is made: the fragment root is the root view itself, so this cast throws
      // ClassCastException for a non-LinearLayout root before the spinner and toolbar are looked
      // up.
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

      return new ActivityAlbumsBinding((LinearLayout) rootView, appBar, cabStub, fragmentLayout,
          fragmentroot, mtSpinner, toolbar);
    }
    // Reached only by a break, with id holding the first view not found; the id becomes its
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_files layout: a LinearLayout root with an app bar, toolbar, stub, a
 * FrameLayout container and a type spinner. The inflate overloads inflate that layout and pass the
 * root to bind. bind resolves five child ids in a fixed order and aborts at the first one missing,
 * throwing with that id's resource name. A binding object exists only when all its views were
 * found, so its fields are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewStub cabStub;

  /**
   * Found by its own id, unlike fragmentroot, so a layout without this container fails in bind.
   */
  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * Assigned from the root in bind without a lookup; it always equals rootView.
   */
  @NonNull
  public final LinearLayout fragmentroot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatSpinner typeSpinner;

  public FilesBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ViewStub cabStub, @NonNull FrameLayout fragmentLayout,
      @NonNull LinearLayout fragmentroot, @NonNull Toolbar toolbar,
      @NonNull AppCompatSpinner typeSpinner) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.fragmentLayout = fragmentLayout;
    this.fragmentroot = fragmentroot;
    this.toolbar = toolbar;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; the inflated root, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.activity_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilesBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // The lookups run appBar, cab_stub, fragmentLayout, toolbar, typeSpinner; when several are
    // absent, the message names the earliest in this order, e.g. fragmentLayout over typeSpinner.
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

      // A non-LinearLayout root fails on this cast with ClassCastException before toolbar and
      // typeSpinner are checked.
      LinearLayout fragmentroot = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typeSpinner;
      AppCompatSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts refer to the same object, which
      // fragmentroot already holds.
      return new FilesBinding((LinearLayout) rootView, appBar, cabStub, fragmentLayout, fragmentroot,
          toolbar, typeSpinner);
    }
    // id still holds the value from the failed lookup, so getResourceName turns it into a full
    // name such as <package>:id/typeSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

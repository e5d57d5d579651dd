/*
 * Holds typed references to the views of the activity_fragment_container layout, so callers need
 * no per-view lookups. inflate builds the view tree from that layout and passes its root to bind.
 * bind finds appBar, cab_stub, fragmentLayout and toolbar by ID in that order, and throws a
 * NullPointerException naming the first ID it cannot find. A constructed binding therefore holds
 * every view in its final fields.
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

public final class ActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewStub cabStub;

  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * fragmentRoot is the root view itself, so it and rootView are the same object.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  @NonNull
  public final Toolbar toolbar;

  public ActivityFragmentContainerBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ViewStub cabStub,
      @NonNull FrameLayout fragmentLayout, @NonNull LinearLayout fragmentRoot,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.fragmentLayout = fragmentLayout;
    this.fragmentRoot = fragmentRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than the parent,
    // and bind receives that root; when attaching is asked for, addView does it afterwards.
    View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this block leaves the
    // missing view's ID for the message below.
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

      // No lookup is needed because this is the root itself; a root that is not a LinearLayout
      // fails this cast with ClassCastException.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFragmentContainerBinding((LinearLayout) rootView, appBar, cabStub,
          fragmentLayout, fragmentRoot, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose DrawerLayout root holds a FrameLayout container and a Toolbar, exposing
 * them as final fields. bind looks up the container and the toolbar by id and reuses the root
 * itself as drawerLayout, so rootLayout and drawerLayout always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ActivityCetaceanBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views as given; from bind, rootView and drawerLayout are one object.
   */
  public ActivityCetaceanBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawerLayout, @NonNull Toolbar toolbar) {
    this.rootLayout = rootView;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public DrawerLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityCetaceanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCetaceanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; attachToParent true requires a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.activity_cetacean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCetaceanBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The drawer is the root rather than a child, so it is cast instead of looked up; a root of
      // another type throws ClassCastException here, after the container lookup has succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCetaceanBinding((DrawerLayout) rootView, container, drawerLayout, toolbar);
    }
    // Reached only by a break; id names whichever of the container or toolbar lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

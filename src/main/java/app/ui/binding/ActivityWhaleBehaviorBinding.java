/*
 * Binds the behavior variant of the drawer screen. Its root DrawerLayout holds an included app bar
 * layout, an optional FullDraggableContainer and a NavigationView. bind wraps the included app bar
 * view in its own AppBarMainBehaviorBinding, so one call yields typed access to both layouts. The
 * root view doubles as the container field. Only the app bar and the navigation view are required;
 * a missing one ends in an exception that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drakeet.drawer.FullDraggableContainer;
import com.tellevo.file.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityWhaleBehaviorBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * Nested binding for the included app bar layout; its own fields give access to the views inside
   * it.
   */
  @NonNull
  public final AppBarMainBehaviorBinding barCoordinatorLayout;

  @NonNull
  public final DrawerLayout container;

  /**
   * Marked Nullable because bind stores whatever the lookup returns without checking it, so
   * callers must test for null before use.
   */
  @Nullable
  public final FullDraggableContainer fullDraggableContainer;

  @NonNull
  public final NavigationView navView;

  public ActivityWhaleBehaviorBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarMainBehaviorBinding barCoordinatorLayout, @NonNull DrawerLayout container,
      @Nullable FullDraggableContainer fullDraggableContainer, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.barCoordinatorLayout = barCoordinatorLayout;
    this.container = container;
    this.fullDraggableContainer = fullDraggableContainer;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhaleBehaviorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhaleBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent here. Attaching is the separate addView step, which
    // fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_whale_behavior, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhaleBehaviorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.barCoordinatorLayout;
      View barCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (barCoordinatorLayout == null) {
        break missingId;
      }
      // The nested bind performs its own required-view checks. It can throw for a view missing
      // inside the included layout before nav_view is ever looked up.
      AppBarMainBehaviorBinding binding_barCoordinatorLayout = AppBarMainBehaviorBinding.bind(barCoordinatorLayout);

      // container is the same object as rootView. The root is cast rather than searched for, since
      // findChildViewById looks only below the root.
      DrawerLayout container = (DrawerLayout) rootView;

      // id is not updated for this lookup, so a missing draggable container never reaches the
      // error path and simply leaves the field null.
      FullDraggableContainer fullDraggableContainer = ViewBindings.findChildViewById(rootView, R.id.fullDraggableContainer);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityWhaleBehaviorBinding((DrawerLayout) rootView, binding_barCoordinatorLayout,
          container, fullDraggableContainer, navView);
    }
    // Reached only through a break, with id holding either barCoordinatorLayout or nav_view,
    // whichever check failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

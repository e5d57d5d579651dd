/*
 * Binds R.layout.activity_trash, whose root is a CoordinatorLayout. It gives typed access to the
 * app bar, the toolbar, a delete-all button, a drag-select list inside a swipe-refresh container,
 * and a ViewStub. inflate builds the tree and passes it to bind. bind looks up each id below the
 * root and treats the root itself as fragmentroot, throwing a named NullPointerException on the
 * first absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;
import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;

public final class TrashBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnDeleteAll;

  /**
   * A ViewStub removes itself from its parent once it is inflated. This field therefore still
   * points at the stub, and bind must run while cab_stub is in the tree.
   */
  @NonNull
  public final ViewStub cabStub;

  @NonNull
  public final CoordinatorLayout fragmentroot;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final DragSelectRecyclerView rvTrash;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  public TrashBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnDeleteAll, @NonNull ViewStub cabStub,
      @NonNull CoordinatorLayout fragmentroot, @NonNull RelativeLayout rl,
      @NonNull DragSelectRecyclerView rvTrash, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnDeleteAll = btnDeleteAll;
    this.cabStub = cabStub;
    this.fragmentroot = fragmentroot;
    this.rl = rl;
    this.rvTrash = rvTrash;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is attached to the parent only through the explicit addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_trash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrashBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnDeleteAll;
      Button btnDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAll == null) {
        break missingId;
      }

      // The resource id is cab_stub, while the field is cabStub; a missing stub is reported under
      // the resource name cab_stub.
      id = R.id.cab_stub;
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException rather than with
      // the missing-view message.
      CoordinatorLayout fragmentroot = (CoordinatorLayout) rootView;

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rvTrash;
      DragSelectRecyclerView rvTrash = ViewBindings.findChildViewById(rootView, id);
      if (rvTrash == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again, so rootView and fragmentroot are the same object.
      return new TrashBinding((CoordinatorLayout) rootView, appBar, btnDeleteAll, cabStub,
          fragmentroot, rl, rvTrash, swipeRefresh, toolbar);
    }
    // id still holds the lookup that broke out of the block. Example: if toolbar alone is absent,
    // the message ends with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

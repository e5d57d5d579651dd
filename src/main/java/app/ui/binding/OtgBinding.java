/*
 * Binds the activity_otg layout: a CoordinatorLayout root with a ViewStub, a toolbar and a child
 * view that is wrapped in its own RemoteManagerBinding. inflate builds the tree and passes the
 * root to bind. bind resolves cab_stub, then rv, then toolbar, and binds the rv view through
 * RemoteManagerBinding.bind before continuing, so the nested binding is built from that child
 * alone.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class OtgBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ViewStub cabStub;

  /**
   * Holds a nested binding built over the view with id rv, not a view itself; its views are
   * reached through this object.
   */
  @NonNull
  public final RemoteManagerBinding listContainer;

  @NonNull
  public final Toolbar toolbar;

  public OtgBinding(@NonNull CoordinatorLayout rootView, @NonNull ViewStub cabStub,
      @NonNull RemoteManagerBinding rv, @NonNull Toolbar toolbar) {
    this.rootLayout = rootView;
    this.cabStub = cabStub;
    this.listContainer = rv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public CoordinatorLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static OtgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent only when asked. A null parent is valid only
   * with attachToParent false.
   */
  @NonNull
  public static OtgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_otg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cab_stub;
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      id = R.id.rv;
      View listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }
      // The nested bind runs before toolbar is checked, so any exception it throws propagates
      // unchanged and ahead of a missing-toolbar error.
      RemoteManagerBinding binding_listContainer = RemoteManagerBinding.bind(listContainer);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a CoordinatorLayout root; another root type makes this cast throw
      // ClassCastException.
      return new OtgBinding((CoordinatorLayout) rootView, cabStub, binding_listContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

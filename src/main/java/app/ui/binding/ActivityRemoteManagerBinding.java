package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.activity_remote_manager (RemoteManagerActivity): the app bar with its
 * toolbar, the server list (the included layout_file_rv) and the add button.
 */
public final class ActivityRemoteManagerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;
  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final FloatingActionButton fab;
  @NonNull
  public final LinearLayout fragmentroot;
  @NonNull
  public final FileRvBinding recyclerView;
  @NonNull
  public final Toolbar toolbar;

  public ActivityRemoteManagerBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar,
      @NonNull FloatingActionButton fab, @NonNull LinearLayout fragmentroot,
      @NonNull FileRvBinding recyclerView, @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.fab = fab;
    this.fragmentroot = fragmentroot;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRemoteManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remote_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }
      id = R.id.fragmentroot;
      LinearLayout fragmentroot = ViewBindings.findChildViewById(rootView, id);
      if (fragmentroot == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      FileRvBinding binding_recyclerView = FileRvBinding.bind(recyclerView);
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new ActivityRemoteManagerBinding((CoordinatorLayout) rootView, appBar, fab, fragmentroot,
          binding_recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

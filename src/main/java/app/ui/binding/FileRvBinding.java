/*
 * Gives typed access to layout_file_rv, whose root is a SwipeRefreshLayout holding a
 * DragSelectRecyclerView. inflate creates the tree and delegates to bind, which looks up the list
 * by ID and either returns a binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;
import com.tellevo.file.R;

public final class FileRvBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final DragSelectRecyclerView recyclerView;

  public FileRvBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull DragSelectRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileRvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root; attaching, when requested,
    // happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_file_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileRvBinding bind(@NonNull View rootView) {
    // A missing child view ends the lookup with an exception naming its ID.
    int id;
    missingId: {
      id = R.id.recyclerView;
      // Searches below rootView, not rootView itself, so a root carrying this ID would still count
      // as missing.
      DragSelectRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FileRvBinding((SwipeRefreshLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds fragment_file_recyclerview, a layout whose root is itself the swipe-refresh layout. For
 * that reason bind looks up no child views at all. It exposes that single view under two field
 * names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tellevo.file.R;

public final class FileRecyclerviewBinding implements ViewBinding {
  @NonNull public final SwipeRefreshLayout rootView;

  @NonNull public final SwipeRefreshLayout swipeRefreshForGrid;

  public FileRecyclerviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshForGrid) {
    this.rootView = rootView;
    this.swipeRefreshForGrid = swipeRefreshForGrid;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public SwipeRefreshLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FileRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_file_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileRecyclerviewBinding bind(@NonNull View rootView) {
    // The null check runs before the cast, so a null root fails with the message "rootView" rather
    // than at a later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root here means a root of any other class throws ClassCastException instead of a
    // missing-view error.
    SwipeRefreshLayout swipeRefreshForGrid = (SwipeRefreshLayout) rootView;

    // The same object is passed twice, so rootView and swipeRefreshForGrid always refer to one
    // view.
    return new FileRecyclerviewBinding(swipeRefreshForGrid, swipeRefreshForGrid);
  }
}

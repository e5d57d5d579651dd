/*
 * Wraps the views of the fragment_file_list layout in one object, so callers get typed references
 * instead of repeated lookups. Callers either inflate the layout, which then hands the new tree to
 * bind, or call bind directly on a tree they already have. bind finds four children and wraps the
 * bottom bar in its own FileBottomBarBinding. If a child is absent, bind throws a
 * NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class FileListBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  /**
   * This field holds a nested binding rather than a raw view, so the bottom bar's children are
   * reached through it.
   */
  @NonNull public final FileBottomBarBinding actionMenu;

  @NonNull public final ListView fileList;

  @NonNull public final Toolbar myMenu;

  @NonNull public final SwipeRefreshLayout swipeRefreshForGrid;

  public FileListBinding(@NonNull RelativeLayout rootView, @NonNull FileBottomBarBinding actionMenu,
      @NonNull ListView fileList, @NonNull Toolbar myMenu,
      @NonNull SwipeRefreshLayout swipeRefreshForGrid) {
    this.rootView = rootView;
    this.actionMenu = actionMenu;
    this.fileList = fileList;
    this.myMenu = myMenu;
    this.swipeRefreshForGrid = swipeRefreshForGrid;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This returns the same object as getRoot, but typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListBinding bind(@NonNull View rootView) {
    // Finds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.actionMenu;
      View actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }
      // The bottom bar is bound before the later lookups run, so its nested binding is already
      // built if one of those lookups then fails.
      FileBottomBarBinding binding_actionMenu = FileBottomBarBinding.bind(actionMenu);

      id = R.id.file_list;
      ListView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.myMenu;
      Toolbar myMenu = ViewBindings.findChildViewById(rootView, id);
      if (myMenu == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_for_grid;
      SwipeRefreshLayout swipeRefreshForGrid = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshForGrid == null) {
        break missingId;
      }

      return new FileListBinding((RelativeLayout) rootView, binding_actionMenu, fileList, myMenu,
          swipeRefreshForGrid);
    }
    // At this point id still holds the lookup that failed. For example, if file_list is absent,
    // the message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

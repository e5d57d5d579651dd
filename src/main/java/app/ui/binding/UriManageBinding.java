/*
 * Binds R.layout.activity_uri_manage, whose root is a ConstraintLayout. It holds a drag-drop-swipe
 * list inside a swipe-refresh container, an empty-state text, a progress bar, and a bottom bar
 * with an OK button. inflate builds the tree and hands it to bind. bind resolves the six child ids
 * in order, takes the root itself as uris, and constructs the binding only when all six are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;
import com.tellevo.file.R;
import com.google.android.material.textview.MaterialTextView;

public final class UriManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLL;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final MaterialTextView emptyView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final DragDropSwipeRecyclerView rvUris;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Not looked up by id: bind assigns the root here, so this field and rootView are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout uris;

  public UriManageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomLL,
      @NonNull AppCompatButton btnOK, @NonNull MaterialTextView emptyView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull DragDropSwipeRecyclerView rvUris,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ConstraintLayout uris) {
    this.rootView = rootView;
    this.bottomLL = bottomLL;
    this.btnOK = btnOK;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.rvUris = rvUris;
    this.swipeRefresh = swipeRefresh;
    this.uris = uris;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static UriManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UriManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches explicitly when asked; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_uri_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UriManageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any null lookup breaks to the error path below with id still naming the view that failed;
    // the return inside the block is the only success exit.
    missingId: {
      id = R.id.bottomLL;
      LinearLayout bottomLL = ViewBindings.findChildViewById(rootView, id);
      if (bottomLL == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.emptyView;
      MaterialTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvUris;
      DragDropSwipeRecyclerView rvUris = ViewBindings.findChildViewById(rootView, id);
      if (rvUris == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Done after all lookups, so a root of the wrong type surfaces as ClassCastException only
      // once every child id is present.
      ConstraintLayout uris = (ConstraintLayout) rootView;

      return new UriManageBinding((ConstraintLayout) rootView, bottomLL, btnOK, emptyView,
          progressBar, rvUris, swipeRefresh, uris);
    }
    // Converts the failing numeric id to its full resource name, for example ending in id/rvUris,
    // before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

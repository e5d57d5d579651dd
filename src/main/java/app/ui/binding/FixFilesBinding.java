/*
 * Binds fragment_fix_files, which pairs a fast-scroll recycler view with a title text view under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind; bind can also take a tree
 * built elsewhere. bind needs both children to be present and reports the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class FixFilesBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  /**
   * FastScrollRecyclerView is the library's recycler view subclass, so callers can use the normal
   * RecyclerView API on it.
   */
  @NonNull public final FastScrollRecyclerView recyclerView;

  @NonNull public final TextView tileText;

  public FixFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FastScrollRecyclerView recyclerView, @NonNull TextView tileText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tileText = tileText;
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
  public static FixFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params suited to that parent, while
    // the attach decision stays with the caller.
    View root = inflater.inflate(R.layout.fragment_fix_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixFilesBinding bind(@NonNull View rootView) {
    // Finds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recyclerView;
      FastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The field is named tileText but its ID is tvTile; any rename must change the ID here, not
      // the field name.
      id = R.id.tvTile;
      TextView tileText = ViewBindings.findChildViewById(rootView, id);
      if (tileText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups succeed.
      return new FixFilesBinding((ConstraintLayout) rootView, recyclerView, tileText);
    }
    // Example: if recyclerView is found but tvTile is not, id holds R.id.tvTile and only that name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

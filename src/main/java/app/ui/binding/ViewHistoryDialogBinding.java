/*
 * Binds the view history dialog layout, whose only required child is a ListView under a
 * LinearLayout root. inflate builds the tree from dialog_fragment_view_history and passes it to
 * bind, which looks up the list, casts the root and builds the object, or fails by naming the
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ViewHistoryDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListView listViewHistory;

  public ViewHistoryDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewHistory) {
    this.rootView = rootView;
    this.listViewHistory = listViewHistory;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_view_history, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listViewHistory;
      ListView listViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (listViewHistory == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after the list is found, so a wrong root type shows up
      // as ClassCastException, never as the missing-view error.
      return new ViewHistoryDialogBinding((LinearLayout) rootView, listViewHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

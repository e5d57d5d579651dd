/*
 * Binds the search result dialog layout: inflate builds R.layout.dialog_search_result, and bind
 * finds a progress bar and a recycler view and wraps them, with the LinearLayout root, in a
 * binding. If either child is missing, bind throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class SearchResultDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ProgressBar searchProgress;

  /**
   * Field names differ from the layout ids: searchProgress comes from pbSearch and resultList from
   * rvResult.
   */
  @NonNull
  public final RecyclerView resultList;

  public SearchResultDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbSearch, @NonNull RecyclerView rvResult) {
    this.root = rootView;
    this.searchProgress = pbSearch;
    this.resultList = rvResult;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static SearchResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root, not parent, comes back for bind; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.pbSearch;
      ProgressBar pbSearch = ViewBindings.findChildViewById(rootView, id);
      if (pbSearch == null) {
        break missingId;
      }

      id = R.id.rvResult;
      // Looked up only after pbSearch is found, so when both are missing the error names pbSearch.
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      return new SearchResultDialogBinding((LinearLayout) rootView, pbSearch, rvResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the dialog_treemap_wait layout, a NestedScrollView root containing a loading bar and two
 * text views. Inflate creates the root and calls bind. Bind finds loadingBar, pathTv and title in
 * that order and builds the binding, or throws a NullPointerException naming the first ID it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class TreemapWaitDialogBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * A ContentLoadingProgressBar from androidx core, found under the loadingBar ID.
   */
  @NonNull
  public final ContentLoadingProgressBar loadingBar;

  @NonNull
  public final AppCompatTextView pathTv;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Stores the three children as given; bind is the caller that checks them for null beforehand.
   */
  public TreemapWaitDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull ContentLoadingProgressBar loadingBar, @NonNull AppCompatTextView pathTv,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.pathTv = pathTv;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as NestedScrollView.
   */
  @NonNull
  public NestedScrollView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TreemapWaitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreemapWaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is always the dialog layout's own root, which bind
    // expects.
    View root = inflater.inflate(R.layout.dialog_treemap_wait, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreemapWaitDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.loadingBar;
      ContentLoadingProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.pathTv;
      AppCompatTextView pathTv = ViewBindings.findChildViewById(rootView, id);
      if (pathTv == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a NestedScrollView.
      return new TreemapWaitDialogBinding((NestedScrollView) rootView, loadingBar, pathTv, title);
    }
    // id still holds the lookup that returned null. For example, a layout without pathTv leaves id
    // at R.id.pathTv after loadingBar was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

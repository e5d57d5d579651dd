/*
 * Holds typed references to the views of the app list dialog layout: a RelativeLayout root plus a
 * refresh button, a fast-scrolling list, a RelativeLayout button bar, a progress bar and a text
 * view. Callers either use inflate, which creates the layout and hands its root to bind, or pass a
 * root they inflated themselves straight to bind. bind resolves the five children by id in a fixed
 * order and constructs the binding only when all are found, so every field of an instance made by
 * bind holds a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class AppListDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnRefresh;

  @NonNull
  public final FastScrollRecyclerView listApp;

  @NonNull
  public final RelativeLayout llBtns;

  @NonNull
  public final ContentLoadingProgressBar progressBarAppList;

  @NonNull
  public final TextView tvTest;

  public AppListDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnRefresh, @NonNull FastScrollRecyclerView listApp,
      @NonNull RelativeLayout llBtns, @NonNull ContentLoadingProgressBar progressBarAppList,
      @NonNull TextView tvTest) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.listApp = listApp;
    this.llBtns = llBtns;
    this.progressBarAppList = progressBarAppList;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as RelativeLayout so callers can use layout methods
   * without casting.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AppListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, while
    // attaching is done by hand below. With attachToParent true the parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_fragment_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id set.
    int id;
    missingId: {
      id = R.id.btnRefresh;
      AppCompatImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.listApp;
      FastScrollRecyclerView listApp = ViewBindings.findChildViewById(rootView, id);
      if (listApp == null) {
        break missingId;
      }

      id = R.id.llBtns;
      RelativeLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.progressBarAppList;
      ContentLoadingProgressBar progressBarAppList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAppList == null) {
        break missingId;
      }

      id = R.id.tvTest;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout; any other root type fails at this cast with
      // ClassCastException.
      return new AppListDialogBinding((RelativeLayout) rootView, btnRefresh, listApp, llBtns,
          progressBarAppList, tvTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only tvTest is absent, id still holds R.id.tvTest, so the message ends with that
    // id's full resource name of the form package:id/tvTest.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

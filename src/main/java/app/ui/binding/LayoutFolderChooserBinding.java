/*
 * Binds the folder chooser layout: a LinearLayout root with a loading bar, a path label, a
 * RelativeLayout, a fast-scrolling list, a show-hidden-folders checkbox and a title. inflate
 * produces the view tree and defers to bind, which resolves six required children by id in field
 * order and constructs the binding only when none is missing; otherwise the first absent id is
 * named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class LayoutFolderChooserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loadingBar;

  @NonNull
  public final AppCompatTextView pathTv;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final FastScrollRecyclerView rvFolderChooser;

  @NonNull
  public final AppCompatCheckBox showHiddenDir;

  @NonNull
  public final AppCompatTextView title;

  public LayoutFolderChooserBinding(@NonNull LinearLayout rootView,
      @NonNull ContentLoadingProgressBar loadingBar, @NonNull AppCompatTextView pathTv,
      @NonNull RelativeLayout rl, @NonNull FastScrollRecyclerView rvFolderChooser,
      @NonNull AppCompatCheckBox showHiddenDir, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.pathTv = pathTv;
    this.rl = rl;
    this.rvFolderChooser = rvFolderChooser;
    this.showHiddenDir = showHiddenDir;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFolderChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the view matching layout params and keeps
    // root as the inflated view; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_folder_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderChooserBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a failure can report which one is missing
    int id;
    // Any null lookup jumps past the return to the error path; lookups run in order, so with both
    // rl and title missing only rl is reported.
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

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // The lookup id is rv_folder_chooser while the field is rvFolderChooser, so renaming either
      // side must keep this pair in step.
      id = R.id.rv_folder_chooser;
      FastScrollRecyclerView rvFolderChooser = ViewBindings.findChildViewById(rootView, id);
      if (rvFolderChooser == null) {
        break missingId;
      }

      id = R.id.showHiddenDir;
      AppCompatCheckBox showHiddenDir = ViewBindings.findChildViewById(rootView, id);
      if (showHiddenDir == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found, so a wrong root type
      // surfaces here as ClassCastException.
      return new LayoutFolderChooserBinding((LinearLayout) rootView, loadingBar, pathTv,
          rl, rvFolderChooser, showHiddenDir, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

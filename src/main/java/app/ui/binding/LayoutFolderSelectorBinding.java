/*
 * Binds the folder selector layout: a LinearLayout root with a path label, a RecyclerView list, a
 * show-hidden-folders checkbox and a title. inflate creates the tree and passes it to bind, which
 * finds the four children by id in that order, builds the binding only when all are present, and
 * otherwise throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class LayoutFolderSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView pathTv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CheckBox showHiddenDir;

  @NonNull
  public final AppCompatTextView title;

  public LayoutFolderSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView pathTv, @NonNull RecyclerView rv,
      @NonNull CheckBox showHiddenDir, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.pathTv = pathTv;
    this.rv = rv;
    this.showHiddenDir = showHiddenDir;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFolderSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params while attachment is deferred, so root is always the inflated
    // view; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_folder_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderSelectorBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a failure can report which one is missing
    int id;
    // For example, if rv is absent, id stays at R.id.rv when the block exits, so the message names
    // rv and showHiddenDir and title are never looked up.
    missingId: {
      id = R.id.pathTv;
      AppCompatTextView pathTv = ViewBindings.findChildViewById(rootView, id);
      if (pathTv == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.showHiddenDir;
      CheckBox showHiddenDir = ViewBindings.findChildViewById(rootView, id);
      if (showHiddenDir == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four children were found.
      return new LayoutFolderSelectorBinding((LinearLayout) rootView, pathTv, rv,
          showHiddenDir, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

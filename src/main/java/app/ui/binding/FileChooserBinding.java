/*
 * Gives typed access to the views of the file chooser layout: a title, a path label, a
 * fast-scrolling list and a checkbox for hidden folders. inflate builds the tree and hands its
 * root to bind, which finds the four child views by id and throws if one is missing, so all fields
 * of a returned instance are non-null and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.tellevo.file.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileChooserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView pathTv;

  @NonNull
  public final FastScrollRecyclerView rvFileChooser;

  @NonNull
  public final CheckBox showHiddenDir;

  @NonNull
  public final AppCompatTextView title;

  public FileChooserBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView pathTv,
      @NonNull FastScrollRecyclerView rvFileChooser, @NonNull CheckBox showHiddenDir,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.pathTv = pathTv;
    this.rvFileChooser = rvFileChooser;
    this.showHiddenDir = showHiddenDir;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is built without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the result is the chooser's own root; with attachToParent
    // true the view is added by hand, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_file_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileChooserBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.pathTv;
      AppCompatTextView pathTv = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (pathTv == null) {
        break missingId;
      }

      id = R.id.rv_file_chooser;
      // findChildViewById searches beneath rootView only and returns null when nothing there has
      // this id.
      FastScrollRecyclerView rvFileChooser = (FastScrollRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFileChooser == null) {
        break missingId;
      }

      id = R.id.showHiddenDir;
      CheckBox showHiddenDir = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (showHiddenDir == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another class fails with
      // ClassCastException even when all four children were found.
      return new FileChooserBinding((LinearLayout) rootView, pathTv, rvFileChooser, showHiddenDir,
          title);
    }
    // getResourceName converts the numeric id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

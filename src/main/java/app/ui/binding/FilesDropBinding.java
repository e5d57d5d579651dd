/*
 * Binds layout_files_drop, a LinearLayout root with a title, an info text, a path input
 * (TextInputLayout plus its TextInputEditText) and a FastScrollRecyclerView. Callers either
 * inflate the layout or supply an existing root. bind resolves the five children by ID in a fixed
 * order and builds the binding only when every one is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class FilesDropBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up independently of textInputDialogPath; bind does not check that this edit text sits
   * inside that layout.
   */
  @NonNull
  public final TextInputEditText editTextDropPath;

  @NonNull
  public final AppCompatTextView infoTv;

  @NonNull
  public final FastScrollRecyclerView rvDrop;

  @NonNull
  public final TextInputLayout textInputDialogPath;

  @NonNull
  public final AppCompatTextView title;

  public FilesDropBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editTextDropPath, @NonNull AppCompatTextView infoTv,
      @NonNull FastScrollRecyclerView rvDrop, @NonNull TextInputLayout textInputDialogPath,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.editTextDropPath = editTextDropPath;
    this.infoTv = infoTv;
    this.rvDrop = rvDrop;
    this.textInputDialogPath = textInputDialogPath;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static FilesDropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilesDropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_files_drop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilesDropBinding bind(@NonNull View rootView) {
    // The first child view that is missing ends the lookup with an exception naming its ID.
    int id;
    missingId: {
      // Lookups run in this order, so if several views are absent only the first one,
      // edit_text_drop_path before infoTv and so on, appears in the exception.
      id = R.id.edit_text_drop_path;
      TextInputEditText editTextDropPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextDropPath == null) {
        break missingId;
      }

      id = R.id.infoTv;
      AppCompatTextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.rv_drop;
      FastScrollRecyclerView rvDrop = ViewBindings.findChildViewById(rootView, id);
      if (rvDrop == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_path;
      TextInputLayout textInputDialogPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogPath == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a LinearLayout; otherwise
      // ClassCastException is thrown after all lookups have succeeded.
      return new FilesDropBinding((LinearLayout) rootView, editTextDropPath, infoTv, rvDrop,
          textInputDialogPath, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the dialog_cut_copy_single_file layout, so callers reach
 * them without their own findViewById calls. A caller gets an instance in one of two ways. It can
 * call inflate, which inflates the layout and hands the root to bind. It can also call bind
 * directly on a root that is already inflated. bind looks up the eight required children and
 * passes them to the constructor, or throws a NullPointerException naming the first ID it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogCutCopySingleFileBinding implements ViewBinding {
  /**
   * The layout's root, cast to LinearLayout in bind and returned unchanged by getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatCheckBox applyToAll;

  @NonNull
  public final AppCompatButton btnOverwrite;

  @NonNull
  public final AppCompatButton btnRename;

  @NonNull
  public final AppCompatButton btnSkip;

  @NonNull
  public final AppCompatTextView infoTv;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final LinearLayout skipOrOverwriteAll;

  @NonNull
  public final AppCompatTextView title;

  public DialogCutCopySingleFileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox applyToAll, @NonNull AppCompatButton btnOverwrite,
      @NonNull AppCompatButton btnRename, @NonNull AppCompatButton btnSkip,
      @NonNull AppCompatTextView infoTv, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull LinearLayout skipOrOverwriteAll, @NonNull AppCompatTextView title) {
    this.root = rootView;
    this.applyToAll = applyToAll;
    this.btnOverwrite = btnOverwrite;
    this.btnRename = btnRename;
    this.btnSkip = btnSkip;
    this.infoTv = infoTv;
    this.progressBar = progressBar;
    this.skipOrOverwriteAll = skipOrOverwriteAll;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
public static DialogCutCopySingleFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attachment, so the parent only supplies layout parameters.
   * When attachToParent is true the view is added afterwards with addView, which needs parent to
   * be non-null.
   */
  @NonNull
public static DialogCutCopySingleFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cut_copy_single_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
public static DialogCutCopySingleFileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A break from this labeled block skips the return and lands on the throw, with id still
    // holding the ID that was not found. For example, if applyToAll and btnOverwrite exist but
    // btnRename is absent, id ends as R.id.btnRename and the message ends with its name in
    // package:id/btnRename form.
    missingId: {
      id = R.id.applyToAll;
      AppCompatCheckBox applyToAll = ViewBindings.findChildViewById(rootView, id);
      if (applyToAll == null) {
        break missingId;
      }

      id = R.id.btnOverwrite;
      AppCompatButton btnOverwrite = ViewBindings.findChildViewById(rootView, id);
      if (btnOverwrite == null) {
        break missingId;
      }

      id = R.id.btnRename;
      AppCompatButton btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      AppCompatButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.infoTv;
      AppCompatTextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.skipOrOverwriteAll;
      LinearLayout skipOrOverwriteAll = ViewBindings.findChildViewById(rootView, id);
      if (skipOrOverwriteAll == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with a
      // ClassCastException, after all children were found.
      return new DialogCutCopySingleFileBinding((LinearLayout) rootView, applyToAll, btnOverwrite,
          btnRename, btnSkip, infoTv, progressBar, skipOrOverwriteAll, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the save-as dialog layout: a name field, a path field, two text input layouts and two text
 * views. inflate builds R.layout.dialog_save_as_path_name and passes its root to bind; bind finds
 * the six required children by id and returns a binding whose final fields point at them. A
 * missing child makes bind throw, naming the first absent id, and the layout root must be a
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SaveAsPathNameDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatEditText editTextDialogName;

  /**
   * The path field is a material TextInputEditText, while the name field above is a plain
   * AppCompatEditText.
   */
  @NonNull
  public final TextInputEditText editTextDialogPath;

  @NonNull
  public final TextInputLayout textInputDialogName;

  @NonNull
  public final TextInputLayout textInputDialogPath;

  @NonNull
  public final AppCompatTextView tvFilePath;

  @NonNull
  public final AppCompatTextView tvInfo;

  /**
   * The two TextInputLayout parameters and the two AppCompatTextView parameters share types, so
   * bind must pass them in this order; a swap would still compile.
   */
  public SaveAsPathNameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editTextDialogName,
      @NonNull TextInputEditText editTextDialogPath,
      @NonNull TextInputLayout textInputDialogName,
      @NonNull TextInputLayout textInputDialogPath, @NonNull AppCompatTextView tvFilePath,
      @NonNull AppCompatTextView tvInfo) {
    this.root = rootView;
    this.editTextDialogName = editTextDialogName;
    this.editTextDialogPath = editTextDialogPath;
    this.textInputDialogName = textInputDialogName;
    this.textInputDialogPath = textInputDialogPath;
    this.tvFilePath = tvFilePath;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the root typed as LinearLayout; it is the same object as getRoot.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static SaveAsPathNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveAsPathNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater returning the layout root rather than parent; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.dialog_save_as_path_name, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveAsPathNameDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // These layout ids use underscores while the fields use camel case; tvFilePath and tvInfo
      // keep their names.
      id = R.id.edit_text_dialog_name;
      AppCompatEditText editTextDialogName = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogName == null) {
        break missingId;
      }

      id = R.id.edit_text_dialog_path;
      TextInputEditText editTextDialogPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogPath == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_name;
      TextInputLayout textInputDialogName = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogName == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_path;
      TextInputLayout textInputDialogPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogPath == null) {
        break missingId;
      }

      id = R.id.tvFilePath;
      AppCompatTextView tvFilePath = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SaveAsPathNameDialogBinding((LinearLayout) rootView, editTextDialogName,
          editTextDialogPath, textInputDialogName, textInputDialogPath, tvFilePath, tvInfo);
    }
    // Reached only through a break, with id set to the first absent view's id, for example
    // R.id.tvInfo when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the create-folder dialog layout, a ScrollView holding an edit text and a text view, to
 * typed fields. inflate builds the layout and passes its root to bind, which resolves both
 * children by id or throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding for {@code R.layout.create_folder_dialog}. */
public final class CreateFolderDialogBinding implements ViewBinding {
  @NonNull public final ScrollView rootView;

  @NonNull public final AppCompatEditText etNewName;

  /**
   * Filled from the view with id new_view; the field name is that id in camel case, so searching
   * the code for the id will not find this field.
   */
  @NonNull public final AppCompatTextView newView;

  public CreateFolderDialogBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatEditText etNewName, @NonNull AppCompatTextView newView) {
    this.rootView = rootView;
    this.etNewName = etNewName;
    this.newView = newView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ScrollView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CreateFolderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateFolderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.create_folder_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateFolderDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etNewName;
      AppCompatEditText etNewName = ViewBindings.findChildViewById(rootView, id);
      if (etNewName == null) {
        break missingId;
      }

      id = R.id.new_view;
      AppCompatTextView newView = ViewBindings.findChildViewById(rootView, id);
      if (newView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView.
      return new CreateFolderDialogBinding((ScrollView) rootView, etNewName, newView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

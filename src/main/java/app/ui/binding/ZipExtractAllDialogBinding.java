/*
 * Binds the extract-all dialog from dialog_fragment_zip_extract_all, exposing ten required
 * children of a LinearLayout root as final fields. inflate produces the tree and hands it to bind,
 * which finds each child by ID, then casts the root and calls the constructor. A missing child
 * stops bind with an exception naming that ID. The fields mix plain framework widgets with an
 * AppCompat edit text, and each lookup returns the type of its field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ZipExtractAllDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton currentPath;

  @NonNull
  public final RadioButton customPath;

  @NonNull
  public final RadioButton defaultPath;

  @NonNull
  public final Spinner encode;

  @NonNull
  public final AppCompatEditText extractPath;

  @NonNull
  public final ListView listView;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final CheckBox passwordShow;

  @NonNull
  public final RadioGroup radioGroupPath;

  @NonNull
  public final TextView zipPath;

  /**
   * Takes all eleven views as given; only bind checks that each exists before calling it.
   */
  public ZipExtractAllDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton currentPath, @NonNull RadioButton customPath,
      @NonNull RadioButton defaultPath, @NonNull Spinner encode,
      @NonNull AppCompatEditText extractPath, @NonNull ListView listView,
      @NonNull AppCompatEditText password, @NonNull CheckBox passwordShow,
      @NonNull RadioGroup radioGroupPath, @NonNull TextView zipPath) {
    this.rootView = rootView;
    this.currentPath = currentPath;
    this.customPath = customPath;
    this.defaultPath = defaultPath;
    this.encode = encode;
    this.extractPath = extractPath;
    this.listView = listView;
    this.password = password;
    this.passwordShow = passwordShow;
    this.radioGroupPath = radioGroupPath;
    this.zipPath = zipPath;
  }

  /**
   * getRoot returns the root as View for the interface, while getRootView gives the same object as
   * LinearLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ZipExtractAllDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZipExtractAllDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and, if attachToParent is true, added to parent
    // afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.dialog_fragment_zip_extract_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZipExtractAllDialogBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup is assigned to the declared widget type, so a view of another class under that
    // ID throws ClassCastException at that line rather than being reported as missing.
    // R.id.password and R.id.password_show are the same constants the zip creation binding uses,
    // and each search stays within the given rootView.
    missingId: {
      id = R.id.current_path;
      RadioButton currentPath = ViewBindings.findChildViewById(rootView, id);
      if (currentPath == null) {
        break missingId;
      }

      id = R.id.custom_path;
      RadioButton customPath = ViewBindings.findChildViewById(rootView, id);
      if (customPath == null) {
        break missingId;
      }

      id = R.id.default_path;
      RadioButton defaultPath = ViewBindings.findChildViewById(rootView, id);
      if (defaultPath == null) {
        break missingId;
      }

      id = R.id.encode;
      Spinner encode = ViewBindings.findChildViewById(rootView, id);
      if (encode == null) {
        break missingId;
      }

      id = R.id.extract_path;
      AppCompatEditText extractPath = ViewBindings.findChildViewById(rootView, id);
      if (extractPath == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_show;
      CheckBox passwordShow = ViewBindings.findChildViewById(rootView, id);
      if (passwordShow == null) {
        break missingId;
      }

      id = R.id.radioGroupPath;
      RadioGroup radioGroupPath = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPath == null) {
        break missingId;
      }

      id = R.id.zip_path;
      TextView zipPath = ViewBindings.findChildViewById(rootView, id);
      if (zipPath == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the LinearLayout cast of the root is the last
      // check.
      return new ZipExtractAllDialogBinding((LinearLayout) rootView, currentPath, customPath,
          defaultPath, encode, extractPath, listView, password, passwordShow, radioGroupPath,
          zipPath);
    }
    // Only a break arrives here, so id is the first child, in the written order, that was absent,
    // for example current_path if all three path radio buttons are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

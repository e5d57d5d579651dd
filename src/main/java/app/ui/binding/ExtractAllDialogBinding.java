/*
 * Holds typed references to the views of the extract-all dialog layout under a RelativeLayout
 * root. These are two buttons, three radio buttons and a RadioGroup, two edit texts, a spinner, a
 * check box, a ListView, a LinearLayout, a progress bar and two text views. inflate creates the
 * layout and passes the root to bind, which resolves all 15 children in a fixed order and throws
 * on the first one it cannot find. An instance made by bind therefore has a view in every field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ExtractAllDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final AppCompatRadioButton currentPath;

  @NonNull
  public final AppCompatRadioButton customPath;

  @NonNull
  public final AppCompatRadioButton defaultPath;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final AppCompatSpinner encode;

  @NonNull
  public final AppCompatEditText extractPath;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final AppCompatCheckBox passwordShow;

  @NonNull
  public final ContentLoadingProgressBar progressBarAll;

  /**
   * radioGroupPath and the three radio buttons are found by separate lookups under the root. bind
   * does not check that the buttons are placed inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupPath;

  @NonNull
  public final AppCompatTextView zipPath;

  public ExtractAllDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnOK,
      @NonNull AppCompatRadioButton currentPath, @NonNull AppCompatRadioButton customPath,
      @NonNull AppCompatRadioButton defaultPath, @NonNull AppCompatTextView dialogTitle,
      @NonNull AppCompatSpinner encode, @NonNull AppCompatEditText extractPath,
      @NonNull ListView listView, @NonNull LinearLayout llBottom,
      @NonNull AppCompatEditText password, @NonNull AppCompatCheckBox passwordShow,
      @NonNull ContentLoadingProgressBar progressBarAll, @NonNull RadioGroup radioGroupPath,
      @NonNull AppCompatTextView zipPath) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.currentPath = currentPath;
    this.customPath = customPath;
    this.defaultPath = defaultPath;
    this.dialogTitle = dialogTitle;
    this.encode = encode;
    this.extractPath = extractPath;
    this.listView = listView;
    this.llBottom = llBottom;
    this.password = password;
    this.passwordShow = passwordShow;
    this.progressBarAll = progressBarAll;
    this.radioGroupPath = radioGroupPath;
    this.zipPath = zipPath;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as RelativeLayout for callers that need layout
   * methods.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ExtractAllDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root receives no parent-derived layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtractAllDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params, and attaching happens by hand
    // below. With attachToParent true the parent must be non-null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.dialog_fragment_7z_extract_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtractAllDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id set.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      // Several ids are snake case (current_path, custom_path, default_path, extract_path,
      // password_show, zip_path) while their fields are camel case. Renaming an id in the layout
      // means changing it here as well.
      id = R.id.current_path;
      // The found view is cast to AppCompatRadioButton at this assignment. If a view with this id
      // has another class, bind fails with ClassCastException rather than the missing-view
      // message.
      AppCompatRadioButton currentPath = ViewBindings.findChildViewById(rootView, id);
      if (currentPath == null) {
        break missingId;
      }

      id = R.id.custom_path;
      AppCompatRadioButton customPath = ViewBindings.findChildViewById(rootView, id);
      if (customPath == null) {
        break missingId;
      }

      id = R.id.default_path;
      AppCompatRadioButton defaultPath = ViewBindings.findChildViewById(rootView, id);
      if (defaultPath == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.encode;
      AppCompatSpinner encode = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // password and passwordShow are checked as separate required views. A layout that keeps the
      // text field but drops the check box still fails, and the error names password_show.
      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_show;
      AppCompatCheckBox passwordShow = ViewBindings.findChildViewById(rootView, id);
      if (passwordShow == null) {
        break missingId;
      }

      id = R.id.progressBarAll;
      ContentLoadingProgressBar progressBarAll = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAll == null) {
        break missingId;
      }

      id = R.id.radioGroupPath;
      RadioGroup radioGroupPath = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPath == null) {
        break missingId;
      }

      id = R.id.zip_path;
      AppCompatTextView zipPath = ViewBindings.findChildViewById(rootView, id);
      if (zipPath == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException after
      // all child lookups have already succeeded.
      return new ExtractAllDialogBinding((RelativeLayout) rootView, btnCancel, btnOK, currentPath,
          customPath, defaultPath, dialogTitle, encode, extractPath, listView, llBottom, password,
          passwordShow, progressBarAll, radioGroupPath, zipPath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if encode and password are both missing, encode is checked first, so id holds
    // R.id.encode and the message ends with package:id/encode.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

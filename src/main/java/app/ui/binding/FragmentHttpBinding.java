/*
 * Wraps the inflated fragment_http layout, whose root must be a ScrollView, and holds 27 of its
 * descendant views: checkboxes, text inputs, text views, a spinner, an image view, switches, radio
 * buttons, a radio group and a button. The inflate overloads build the tree and hand it to bind.
 * bind looks up every view in a fixed order and stops at the first one that is missing, throwing a
 * NullPointerException that names that id. Only when all 27 lookups succeed does bind call the
 * constructor, passing the views positionally in the same order as the fields. Callers then read
 * the public final fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentHttpBinding implements ViewBinding {
  /**
   * Returned by both getRoot and getRootLayout. bind casts the inflated root to ScrollView, so a
   * layout whose root is another class fails with ClassCastException before any binding exists.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * The fields from here on are assigned once in the constructor and are final, so a binding
   * always refers to the same views. When built through bind, none of them is null, because bind
   * throws before construction if any lookup fails.
   */
  @NonNull
  public final AppCompatCheckBox checkboxAll;

  @NonNull
  public final AppCompatCheckBox checkboxHttpCopy;

  @NonNull
  public final AppCompatCheckBox checkboxHttpCut;

  @NonNull
  public final AppCompatCheckBox checkboxHttpEdit;

  @NonNull
  public final AppCompatCheckBox checkboxHttpMkdir;

  @NonNull
  public final AppCompatCheckBox checkboxHttpMkfile;

  @NonNull
  public final AppCompatCheckBox checkboxHttpRename;

  @NonNull
  public final AppCompatCheckBox checkboxHttpRm;

  @NonNull
  public final AppCompatCheckBox checkboxHttpUnzip;

  @NonNull
  public final AppCompatCheckBox checkboxHttpUpload;

  @NonNull
  public final AppCompatCheckBox checkboxHttpZip;

  @NonNull
  public final AppCompatCheckBox checkboxPasswordMode;

  @NonNull
  public final AppCompatCheckBox checkboxWithoutAccess;

  @NonNull
  public final TextInputEditText editTextDialogHttpPath;

  @NonNull
  public final TextInputEditText editTextHttpPassword;

  @NonNull
  public final AppCompatTextView httpIp;

  @NonNull
  public final AppCompatSpinner httpPortSpinner;

  @NonNull
  public final SquareImageView httpQrIv;

  @NonNull
  public final SwitchCompat httpServer;

  @NonNull
  public final AppCompatTextView httpTip;

  @NonNull
  public final SwitchCompat keepScreen;

  @NonNull
  public final AppCompatRadioButton rbHttp;

  @NonNull
  public final AppCompatRadioButton rbHttps;

  @NonNull
  public final RadioGroup rgHttpProtocol;

  @NonNull
  public final TextInputLayout textInputDialogHttpPassword;

  @NonNull
  public final TextInputLayout textInputDialogHttpPath;

  @NonNull
  public final AppCompatButton wifi;

  /**
   * All parameters are positional, and thirteen AppCompatCheckBox parameters sit side by side.
   * Swapping two of them still compiles but silently binds the wrong checkbox to a field, so this
   * order must stay in step with the call at the end of bind.
   */
  public FragmentHttpBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox checkboxAll, @NonNull AppCompatCheckBox checkboxHttpCopy,
      @NonNull AppCompatCheckBox checkboxHttpCut, @NonNull AppCompatCheckBox checkboxHttpEdit,
      @NonNull AppCompatCheckBox checkboxHttpMkdir, @NonNull AppCompatCheckBox checkboxHttpMkfile,
      @NonNull AppCompatCheckBox checkboxHttpRename, @NonNull AppCompatCheckBox checkboxHttpRm,
      @NonNull AppCompatCheckBox checkboxHttpUnzip, @NonNull AppCompatCheckBox checkboxHttpUpload,
      @NonNull AppCompatCheckBox checkboxHttpZip, @NonNull AppCompatCheckBox checkboxPasswordMode,
      @NonNull AppCompatCheckBox checkboxWithoutAccess,
      @NonNull TextInputEditText editTextDialogHttpPath,
      @NonNull TextInputEditText editTextHttpPassword, @NonNull AppCompatTextView httpIp,
      @NonNull AppCompatSpinner httpPortSpinner, @NonNull SquareImageView httpQrIv,
      @NonNull SwitchCompat httpServer, @NonNull AppCompatTextView httpTip,
      @NonNull SwitchCompat keepScreen, @NonNull AppCompatRadioButton rbHttp,
      @NonNull AppCompatRadioButton rbHttps, @NonNull RadioGroup rgHttpProtocol,
      @NonNull TextInputLayout textInputDialogHttpPassword,
      @NonNull TextInputLayout textInputDialogHttpPath, @NonNull AppCompatButton wifi) {
    this.rootView = rootView;
    this.checkboxAll = checkboxAll;
    this.checkboxHttpCopy = checkboxHttpCopy;
    this.checkboxHttpCut = checkboxHttpCut;
    this.checkboxHttpEdit = checkboxHttpEdit;
    this.checkboxHttpMkdir = checkboxHttpMkdir;
    this.checkboxHttpMkfile = checkboxHttpMkfile;
    this.checkboxHttpRename = checkboxHttpRename;
    this.checkboxHttpRm = checkboxHttpRm;
    this.checkboxHttpUnzip = checkboxHttpUnzip;
    this.checkboxHttpUpload = checkboxHttpUpload;
    this.checkboxHttpZip = checkboxHttpZip;
    this.checkboxPasswordMode = checkboxPasswordMode;
    this.checkboxWithoutAccess = checkboxWithoutAccess;
    this.editTextDialogHttpPath = editTextDialogHttpPath;
    this.editTextHttpPassword = editTextHttpPassword;
    this.httpIp = httpIp;
    this.httpPortSpinner = httpPortSpinner;
    this.httpQrIv = httpQrIv;
    this.httpServer = httpServer;
    this.httpTip = httpTip;
    this.keepScreen = keepScreen;
    this.rbHttp = rbHttp;
    this.rbHttps = rbHttps;
    this.rgHttpProtocol = rgHttpProtocol;
    this.textInputDialogHttpPassword = textInputDialogHttpPassword;
    this.textInputDialogHttpPath = textInputDialogHttpPath;
    this.wifi = wifi;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ScrollView so callers can use scroll methods
   * without a cast.
   */
  @NonNull
  public ScrollView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentHttpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container; the caller must add it to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHttpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root rather than the parent, and a
    // given parent still supplies layout params. That lets bind receive the real root in both
    // cases.
    View root = inflater.inflate(R.layout.fragment_http, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and it needs parent to be non-null at that point.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHttpBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup stores its id in id before testing the result, and a null result breaks out of
    // this labeled block. Code after the block therefore knows which id failed, and the successful
    // path returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.checkbox_all;
      // findChildViewById is generic, and its type comes from the variable, so a view with this id
      // but another class throws ClassCastException at this assignment instead of giving null.
      AppCompatCheckBox checkboxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAll == null) {
        break missingId;
      }

      // The order of checks decides which id is reported. If both checkbox_http_cut and
      // checkbox_http_zip were absent, id would be R.id.checkbox_http_cut when the break fires,
      // and checkbox_http_zip would never be looked up.
      id = R.id.checkbox_http_copy;
      AppCompatCheckBox checkboxHttpCopy = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpCopy == null) {
        break missingId;
      }

      id = R.id.checkbox_http_cut;
      AppCompatCheckBox checkboxHttpCut = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpCut == null) {
        break missingId;
      }

      id = R.id.checkbox_http_edit;
      AppCompatCheckBox checkboxHttpEdit = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpEdit == null) {
        break missingId;
      }

      id = R.id.checkbox_http_mkdir;
      AppCompatCheckBox checkboxHttpMkdir = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpMkdir == null) {
        break missingId;
      }

      id = R.id.checkbox_http_mkfile;
      AppCompatCheckBox checkboxHttpMkfile = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpMkfile == null) {
        break missingId;
      }

      id = R.id.checkbox_http_rename;
      AppCompatCheckBox checkboxHttpRename = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpRename == null) {
        break missingId;
      }

      id = R.id.checkbox_http_rm;
      AppCompatCheckBox checkboxHttpRm = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpRm == null) {
        break missingId;
      }

      id = R.id.checkbox_http_unzip;
      AppCompatCheckBox checkboxHttpUnzip = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpUnzip == null) {
        break missingId;
      }

      id = R.id.checkbox_http_upload;
      AppCompatCheckBox checkboxHttpUpload = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpUpload == null) {
        break missingId;
      }

      id = R.id.checkbox_http_zip;
      AppCompatCheckBox checkboxHttpZip = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHttpZip == null) {
        break missingId;
      }

      id = R.id.checkbox_passwordMode;
      AppCompatCheckBox checkboxPasswordMode = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPasswordMode == null) {
        break missingId;
      }

      id = R.id.checkbox_without_access;
      AppCompatCheckBox checkboxWithoutAccess = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWithoutAccess == null) {
        break missingId;
      }

      // The edit text is found from the root directly, not through its TextInputLayout further
      // down. The two lookups are independent, and bind does not check that one is nested in the
      // other.
      id = R.id.edit_text_dialog_http_path;
      TextInputEditText editTextDialogHttpPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogHttpPath == null) {
        break missingId;
      }

      id = R.id.edit_text_http_password;
      TextInputEditText editTextHttpPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextHttpPassword == null) {
        break missingId;
      }

      id = R.id.httpIp;
      AppCompatTextView httpIp = ViewBindings.findChildViewById(rootView, id);
      if (httpIp == null) {
        break missingId;
      }

      id = R.id.httpPortSpinner;
      AppCompatSpinner httpPortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (httpPortSpinner == null) {
        break missingId;
      }

      id = R.id.httpQrIv;
      // SquareImageView is a class from this app, and the same id-and-type rule applies to it as
      // to the framework widgets.
      SquareImageView httpQrIv = ViewBindings.findChildViewById(rootView, id);
      if (httpQrIv == null) {
        break missingId;
      }

      id = R.id.httpServer;
      SwitchCompat httpServer = ViewBindings.findChildViewById(rootView, id);
      if (httpServer == null) {
        break missingId;
      }

      id = R.id.httpTip;
      AppCompatTextView httpTip = ViewBindings.findChildViewById(rootView, id);
      if (httpTip == null) {
        break missingId;
      }

      id = R.id.keepScreen;
      SwitchCompat keepScreen = ViewBindings.findChildViewById(rootView, id);
      if (keepScreen == null) {
        break missingId;
      }

      id = R.id.rbHttp;
      // Both radio buttons are looked up from the root on their own, separately from
      // rgHttpProtocol. bind does not check that they sit inside that group.
      AppCompatRadioButton rbHttp = ViewBindings.findChildViewById(rootView, id);
      if (rbHttp == null) {
        break missingId;
      }

      id = R.id.rbHttps;
      AppCompatRadioButton rbHttps = ViewBindings.findChildViewById(rootView, id);
      if (rbHttps == null) {
        break missingId;
      }

      id = R.id.rgHttpProtocol;
      RadioGroup rgHttpProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rgHttpProtocol == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_http_password;
      TextInputLayout textInputDialogHttpPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogHttpPassword == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_http_path;
      TextInputLayout textInputDialogHttpPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogHttpPath == null) {
        break missingId;
      }

      // This is the last of the 27 lookups; getting past it means every required view was found.
      id = R.id.wifi;
      AppCompatButton wifi = ViewBindings.findChildViewById(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. Because several neighbours
      // share a type, this call and the constructor must change together.
      return new FragmentHttpBinding((ScrollView) rootView, checkboxAll, checkboxHttpCopy,
          checkboxHttpCut, checkboxHttpEdit, checkboxHttpMkdir, checkboxHttpMkfile,
          checkboxHttpRename, checkboxHttpRm, checkboxHttpUnzip, checkboxHttpUpload,
          checkboxHttpZip, checkboxPasswordMode, checkboxWithoutAccess, editTextDialogHttpPath,
          editTextHttpPassword, httpIp, httpPortSpinner, httpQrIv, httpServer, httpTip, keepScreen,
          rbHttp, rbHttps, rgHttpProtocol, textInputDialogHttpPassword, textInputDialogHttpPath,
          wifi);
    }
    // Reached only through a break. getResourceName turns the failing id into its resource name,
    // so the message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, and the chain stops at the first
    // absent id, so later ids are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

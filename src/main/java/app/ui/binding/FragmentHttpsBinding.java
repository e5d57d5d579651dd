/*
 * Wraps the fragment_https layout so its views can be reached through typed fields. Either inflate
 * builds the layout and hands its root to bind, or a caller passes an already inflated root
 * straight to bind. bind looks up each required child view by id in a fixed order and stops at the
 * first one it cannot find, throwing a NullPointerException that names that id. When every lookup
 * succeeds, it builds an instance whose fields are set once and never changed afterwards. A caller
 * must obtain an instance through inflate or bind before reading any view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Holds one public final reference per required view of fragment_https, plus the scroll view they
 * were found under; nothing here changes them after construction, so callers read the views
 * directly and keep them only as long as the inflated hierarchy lives.
 */
public final class FragmentHttpsBinding implements ViewBinding {
  /**
   * Comes from the view given to bind and is cast to NestedScrollView only after every child
   * lookup has succeeded, so a root of another class fails with ClassCastException rather than
   * with the missing-view message.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialAutoCompleteTextView actvHttp;

  @NonNull
  public final MaterialAutoCompleteTextView actvPort;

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
  public final RelativeLayout cnAllAccess;

  @NonNull
  public final TextInputEditText editTextDialogHttpPath;

  @NonNull
  public final TextInputEditText editTextHttpPassword;

  @NonNull
  public final AppCompatTextView httpIp;

  @NonNull
  public final SquareImageView httpQrIv;

  @NonNull
  public final SwitchButton httpServer;

  @NonNull
  public final AppCompatTextView httpServerTv;

  @NonNull
  public final AppCompatTextView httpTip;

  @NonNull
  public final SwitchCompat ignoreBatteryOptimizations;

  @NonNull
  public final SwitchCompat keepScreen;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final MaterialCardView llPermission;

  @NonNull
  public final GestureFrameLayout qrFrame;

  /**
   * Declared as a checkbox like the checkbox_* fields; whatever type a field has, the view with
   * that id in the layout must be of that class, because bind assigns the looked-up view to a
   * variable of the field's type.
   */
  @NonNull
  public final AppCompatCheckBox switchApp;

  @NonNull
  public final AppCompatCheckBox switchClipboard;

  @NonNull
  public final LinearLayout switchLl;

  @NonNull
  public final SwitchCompat switchStartHttpOnBoot;

  @NonNull
  public final TextInputLayout textInputDialogHttpPassword;

  @NonNull
  public final TextInputLayout textInputDialogHttpPath;

  @NonNull
  public final TextInputLayout textInputHttp;

  @NonNull
  public final TextInputLayout textInputPort;

  @NonNull
  public final AppCompatButton wifi;

  /**
   * Stores the references exactly as given with no runtime null checks; the NonNull annotations
   * only inform lint and Kotlin callers, so bind is the code that guarantees every argument is
   * present.
   */
  public FragmentHttpsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialAutoCompleteTextView actvHttp, @NonNull MaterialAutoCompleteTextView actvPort,
      @NonNull AppCompatCheckBox checkboxAll, @NonNull AppCompatCheckBox checkboxHttpCopy,
      @NonNull AppCompatCheckBox checkboxHttpCut, @NonNull AppCompatCheckBox checkboxHttpEdit,
      @NonNull AppCompatCheckBox checkboxHttpMkdir, @NonNull AppCompatCheckBox checkboxHttpMkfile,
      @NonNull AppCompatCheckBox checkboxHttpRename, @NonNull AppCompatCheckBox checkboxHttpRm,
      @NonNull AppCompatCheckBox checkboxHttpUnzip, @NonNull AppCompatCheckBox checkboxHttpUpload,
      @NonNull AppCompatCheckBox checkboxHttpZip, @NonNull AppCompatCheckBox checkboxPasswordMode,
      @NonNull AppCompatCheckBox checkboxWithoutAccess, @NonNull RelativeLayout cnAllAccess,
      @NonNull TextInputEditText editTextDialogHttpPath,
      @NonNull TextInputEditText editTextHttpPassword, @NonNull AppCompatTextView httpIp,
      @NonNull SquareImageView httpQrIv, @NonNull SwitchButton httpServer,
      @NonNull AppCompatTextView httpServerTv, @NonNull AppCompatTextView httpTip,
      @NonNull SwitchCompat ignoreBatteryOptimizations, @NonNull SwitchCompat keepScreen,
      @NonNull LinearLayout llPassword, @NonNull MaterialCardView llPermission,
      @NonNull GestureFrameLayout qrFrame, @NonNull AppCompatCheckBox switchApp,
      @NonNull AppCompatCheckBox switchClipboard, @NonNull LinearLayout switchLl,
      @NonNull SwitchCompat switchStartHttpOnBoot,
      @NonNull TextInputLayout textInputDialogHttpPassword,
      @NonNull TextInputLayout textInputDialogHttpPath, @NonNull TextInputLayout textInputHttp,
      @NonNull TextInputLayout textInputPort, @NonNull AppCompatButton wifi) {
    // Arguments are positional and many share a type, such as the AppCompatCheckBox parameters, so
    // swapping two of them in the call at the end of bind would still compile and silently wire a
    // field to the wrong view; keep call order, parameter order and these assignments in step.
    this.rootView = rootView;
    this.actvHttp = actvHttp;
    this.actvPort = actvPort;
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
    this.cnAllAccess = cnAllAccess;
    this.editTextDialogHttpPath = editTextDialogHttpPath;
    this.editTextHttpPassword = editTextHttpPassword;
    this.httpIp = httpIp;
    this.httpQrIv = httpQrIv;
    this.httpServer = httpServer;
    this.httpServerTv = httpServerTv;
    this.httpTip = httpTip;
    this.ignoreBatteryOptimizations = ignoreBatteryOptimizations;
    this.keepScreen = keepScreen;
    this.llPassword = llPassword;
    this.llPermission = llPermission;
    this.qrFrame = qrFrame;
    this.switchApp = switchApp;
    this.switchClipboard = switchClipboard;
    this.switchLl = switchLl;
    this.switchStartHttpOnBoot = switchStartHttpOnBoot;
    this.textInputDialogHttpPassword = textInputDialogHttpPassword;
    this.textInputDialogHttpPath = textInputDialogHttpPath;
    this.textInputHttp = textInputHttp;
    this.textInputPort = textInputPort;
    this.wifi = wifi;
  }

  /**
   * Satisfies ViewBinding with the narrower NestedScrollView return type, so callers can use
   * scroll-view methods without a cast; this is the view a fragment would return as its content.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is attached nowhere and the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static FragmentHttpsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false along with the null parent keeps the two-argument overload from ever reaching
    // parent.addView.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the code below calls addView on
   * it.
   */
  @NonNull
  public static FragmentHttpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attachToRoot is
    // always false because inflating with attachment returns the parent instead of the layout
    // root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_https, parent, false);
    // Attaching by hand after inflation gives the same end state as inflating with attachment
    // while keeping root pointing at the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root has been inflated from fragment_https, so every lookup in bind should succeed
    // unless the layout and this class have drifted apart.
    return bind(root);
  }

  /**
   * Accepts any inflated view, such as one from a fragment's onCreateView or a view already
   * created elsewhere. The view must contain every required id beneath it and must itself be a
   * NestedScrollView, or this method throws instead of returning a partly filled binding.
   */
  @NonNull
  public static FragmentHttpsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the id of the
    // lookup that failed; the block's only normal exit is the return, so falling out of it always
    // means a view was missing.
    missingId: {
      id = R.id.actvHttp;
      // findChildViewById is generic, so the assignment casts the found view to the declared type;
      // a view with this id but of a different class throws ClassCastException here, not the
      // missing-view NullPointerException.
      MaterialAutoCompleteTextView actvHttp = ViewBindings.findChildViewById(rootView, id);
      if (actvHttp == null) {
        break missingId;
      }

      id = R.id.actvPort;
      MaterialAutoCompleteTextView actvPort = ViewBindings.findChildViewById(rootView, id);
      if (actvPort == null) {
        break missingId;
      }

      // The resource names use underscores while the fields are camel-case, for example
      // checkbox_all becomes checkboxAll; renaming an id in the layout means changing the R.id
      // constant here, since lookup goes by the constant and not by the field name.
      id = R.id.checkbox_all;
      AppCompatCheckBox checkboxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAll == null) {
        break missingId;
      }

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

      id = R.id.cnAllAccess;
      RelativeLayout cnAllAccess = ViewBindings.findChildViewById(rootView, id);
      if (cnAllAccess == null) {
        break missingId;
      }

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

      id = R.id.httpQrIv;
      SquareImageView httpQrIv = ViewBindings.findChildViewById(rootView, id);
      if (httpQrIv == null) {
        break missingId;
      }

      id = R.id.httpServer;
      SwitchButton httpServer = ViewBindings.findChildViewById(rootView, id);
      if (httpServer == null) {
        break missingId;
      }

      id = R.id.httpServerTv;
      AppCompatTextView httpServerTv = ViewBindings.findChildViewById(rootView, id);
      if (httpServerTv == null) {
        break missingId;
      }

      id = R.id.httpTip;
      AppCompatTextView httpTip = ViewBindings.findChildViewById(rootView, id);
      if (httpTip == null) {
        break missingId;
      }

      id = R.id.ignoreBatteryOptimizations;
      SwitchCompat ignoreBatteryOptimizations = ViewBindings.findChildViewById(rootView, id);
      if (ignoreBatteryOptimizations == null) {
        break missingId;
      }

      id = R.id.keepScreen;
      SwitchCompat keepScreen = ViewBindings.findChildViewById(rootView, id);
      if (keepScreen == null) {
        break missingId;
      }

      id = R.id.llPassword;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.llPermission;
      MaterialCardView llPermission = ViewBindings.findChildViewById(rootView, id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.qrFrame;
      GestureFrameLayout qrFrame = ViewBindings.findChildViewById(rootView, id);
      if (qrFrame == null) {
        break missingId;
      }

      id = R.id.switchApp;
      AppCompatCheckBox switchApp = ViewBindings.findChildViewById(rootView, id);
      if (switchApp == null) {
        break missingId;
      }

      id = R.id.switchClipboard;
      AppCompatCheckBox switchClipboard = ViewBindings.findChildViewById(rootView, id);
      if (switchClipboard == null) {
        break missingId;
      }

      id = R.id.switchLl;
      LinearLayout switchLl = ViewBindings.findChildViewById(rootView, id);
      if (switchLl == null) {
        break missingId;
      }

      id = R.id.switch_start_http_on_boot;
      SwitchCompat switchStartHttpOnBoot = ViewBindings.findChildViewById(rootView, id);
      if (switchStartHttpOnBoot == null) {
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

      id = R.id.text_input_http;
      TextInputLayout textInputHttp = ViewBindings.findChildViewById(rootView, id);
      if (textInputHttp == null) {
        break missingId;
      }

      id = R.id.text_input_port;
      TextInputLayout textInputPort = ViewBindings.findChildViewById(rootView, id);
      if (textInputPort == null) {
        break missingId;
      }

      id = R.id.wifi;
      AppCompatButton wifi = ViewBindings.findChildViewById(rootView, id);
      // This is the last lookup, so reaching the line after this check means every required view
      // was found and no field of the new instance can be null.
      if (wifi == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups; a root that is not a
      // NestedScrollView throws ClassCastException at this point, even though every child was
      // found.
      return new FragmentHttpsBinding((NestedScrollView) rootView, actvHttp, actvPort, checkboxAll,
          checkboxHttpCopy, checkboxHttpCut, checkboxHttpEdit, checkboxHttpMkdir,
          checkboxHttpMkfile, checkboxHttpRename, checkboxHttpRm, checkboxHttpUnzip,
          checkboxHttpUpload, checkboxHttpZip, checkboxPasswordMode, checkboxWithoutAccess,
          cnAllAccess, editTextDialogHttpPath, editTextHttpPassword, httpIp, httpQrIv, httpServer,
          httpServerTv, httpTip, ignoreBatteryOptimizations, keepScreen, llPassword, llPermission,
          qrFrame, switchApp, switchClipboard, switchLl, switchStartHttpOnBoot,
          textInputDialogHttpPassword, textInputDialogHttpPath, textInputHttp, textInputPort, wifi);
    }
    // For example, if the layout lacks checkbox_http_cut, the lookups for actvHttp, actvPort,
    // checkbox_all and checkbox_http_copy succeed, id is then set to R.id.checkbox_http_cut, that
    // lookup returns null and the break lands here. getResourceName then turns the id into its
    // package:id/checkbox_http_cut form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so callers see the same
    // exception type for every missing view, and the message text tells them which id to restore
    // in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

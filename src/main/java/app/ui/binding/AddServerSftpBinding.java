/*
 * Gives typed, final references to the root LinearLayout of the layout_add_server_sftp layout and
 * to sixteen child views found in it, so callers read fields instead of repeating id lookups. Both
 * inflate overloads inflate the layout and hand its root to bind, and bind can also be called
 * directly on a root inflated elsewhere. bind looks up every child in a fixed order and either
 * builds the binding or throws an exception naming the first id it could not find. A constructed
 * instance therefore never holds a null field, and getRoot and getRootLayout return the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds no state beyond the view references, so it stays valid only as long as the inflated views
 * themselves are in use.
 */
public final class AddServerSftpBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, rather than a child found by id.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * This and every other child field is final and non-null, because bind calls the constructor
   * only after all sixteen lookups have returned a view.
   */
  @NonNull
  public final LinearLayout auth;

  @NonNull
  public final AppCompatCheckBox cbAnonymous;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPort;

  @NonNull
  public final TextInputEditText etRemotePath;

  @NonNull
  public final TextInputEditText etServer;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final AppCompatRadioButton ftp;

  @NonNull
  public final AppCompatRadioButton ftps;

  @NonNull
  public final RadioGroup rgProtocol;

  @NonNull
  public final TextInputLayout textInputDialogFtpPassword;

  @NonNull
  public final TextInputLayout textInputDialogFtpUsername;

  @NonNull
  public final TextInputLayout textInputDialogSftpPath;

  @NonNull
  public final TextInputLayout textInputDialogSftpPathRemote;

  @NonNull
  public final TextInputLayout textInputDialogSftpPort;

  @NonNull
  public final TextView tv;

  /**
   * Only stores references; nothing here checks that the views come from one layout, so a caller
   * bypassing bind must supply matching views itself.
   */
  public AddServerSftpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout auth,
      @NonNull AppCompatCheckBox cbAnonymous, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etPort, @NonNull TextInputEditText etRemotePath,
      @NonNull TextInputEditText etServer, @NonNull TextInputEditText etUsername,
      @NonNull AppCompatRadioButton ftp, @NonNull AppCompatRadioButton ftps,
      @NonNull RadioGroup rgProtocol, @NonNull TextInputLayout textInputDialogFtpPassword,
      @NonNull TextInputLayout textInputDialogFtpUsername,
      @NonNull TextInputLayout textInputDialogSftpPath,
      @NonNull TextInputLayout textInputDialogSftpPathRemote,
      @NonNull TextInputLayout textInputDialogSftpPort, @NonNull TextView tv) {
    this.rootView = rootView;
    this.auth = auth;
    this.cbAnonymous = cbAnonymous;
    this.etPassword = etPassword;
    this.etPort = etPort;
    this.etRemotePath = etRemotePath;
    this.etServer = etServer;
    this.etUsername = etUsername;
    this.ftp = ftp;
    this.ftps = ftps;
    this.rgProtocol = rgProtocol;
    this.textInputDialogFtpPassword = textInputDialogFtpPassword;
    this.textInputDialogFtpUsername = textInputDialogFtpUsername;
    this.textInputDialogSftpPath = textInputDialogSftpPath;
    this.textInputDialogSftpPathRemote = textInputDialogSftpPathRemote;
    this.textInputDialogSftpPort = textInputDialogSftpPort;
    this.tv = tv;
  }

  /**
   * The ViewBinding accessor, typed as View; it returns the same object as getRootLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, but typed as LinearLayout so LinearLayout methods need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static AddServerSftpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise addView below throws
   * NullPointerException.
   */
  @NonNull
  public static AddServerSftpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type while
    // still returning the inflated root instead of the parent, which bind needs for its cast to
    // LinearLayout.
    View root = inflater.inflate(R.layout.layout_add_server_sftp, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the attached view and the view given to bind the same
      // object.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first required id that is not found, and
   * ClassCastException if rootView is not a LinearLayout.
   */
  @NonNull
  public static AddServerSftpBinding bind(@NonNull View rootView) {
    // Set before each lookup and left unchanged by the break, so after leaving the block it holds
    // the id that failed.
    int id;
    // Every failed lookup breaks out of this labeled block to the error code after it; success
    // leaves through the return at its end.
    missingId: {
      // Lookups run in this order, so with both et_password and tv missing the message names
      // et_password, since it is checked first.
      id = R.id.auth;
      LinearLayout auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.cb_anonymous;
      AppCompatCheckBox cbAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (cbAnonymous == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // Ids mix snake_case and camelCase, e.g. et_password next to etPort; each must match the
      // layout's id exactly, or bind throws at that step.
      id = R.id.etPort;
      TextInputEditText etPort = ViewBindings.findChildViewById(rootView, id);
      if (etPort == null) {
        break missingId;
      }

      id = R.id.etRemotePath;
      TextInputEditText etRemotePath = ViewBindings.findChildViewById(rootView, id);
      if (etRemotePath == null) {
        break missingId;
      }

      id = R.id.etServer;
      TextInputEditText etServer = ViewBindings.findChildViewById(rootView, id);
      if (etServer == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.ftp;
      AppCompatRadioButton ftp = ViewBindings.findChildViewById(rootView, id);
      if (ftp == null) {
        break missingId;
      }

      id = R.id.ftps;
      AppCompatRadioButton ftps = ViewBindings.findChildViewById(rootView, id);
      if (ftps == null) {
        break missingId;
      }

      id = R.id.rgProtocol;
      RadioGroup rgProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rgProtocol == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_ftp_password;
      TextInputLayout textInputDialogFtpPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogFtpPassword == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_ftp_username;
      TextInputLayout textInputDialogFtpUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogFtpUsername == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_sftp_path;
      TextInputLayout textInputDialogSftpPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogSftpPath == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_sftp_path_remote;
      TextInputLayout textInputDialogSftpPathRemote = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogSftpPathRemote == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_sftp_port;
      TextInputLayout textInputDialogSftpPort = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogSftpPort == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast runs only after all children were found, so a layout whose root is not a
      // LinearLayout fails here rather than at a lookup.
      return new AddServerSftpBinding((LinearLayout) rootView, auth, cbAnonymous, etPassword,
          etPort, etRemotePath, etServer, etUsername, ftp, ftps, rgProtocol,
          textInputDialogFtpPassword, textInputDialogFtpUsername, textInputDialogSftpPath,
          textInputDialogSftpPathRemote, textInputDialogSftpPort, tv);
    }
    // Turns the numeric id into its full resource name for the message, in package:type/entry
    // form, e.g. "com.tellevo.file:id/etPort".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, final references to the root LinearLayout of the layout_add_server_webdav layout
 * and to twelve child views found in it. The inflate overloads inflate that layout and pass the
 * new root to bind, while bind can also wrap a root inflated elsewhere. bind checks each required
 * child in a fixed order and returns a binding only when all are present, otherwise it throws
 * naming the first missing id. Its shape follows the SFTP binding without the port and remote path
 * fields, and with http and https radio buttons where that one has ftp and ftps.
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

public final class AddServerWebdavBinding implements ViewBinding {
  /**
   * The view handed to bind, stored after a cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Child fields are final and set once; none can be null because bind constructs the object only
   * after every lookup succeeds.
   */
  @NonNull
  public final LinearLayout auth;

  @NonNull
  public final AppCompatCheckBox cbAnonymous;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etServer;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final AppCompatRadioButton http;

  @NonNull
  public final AppCompatRadioButton https;

  @NonNull
  public final RadioGroup rgProtocol;

  @NonNull
  public final TextInputLayout textInputDialogFtpPassword;

  @NonNull
  public final TextInputLayout textInputDialogFtpUsername;

  @NonNull
  public final TextInputLayout textInputDialogHttpPath;

  @NonNull
  public final TextView tv;

  /**
   * Plain assignment with no checks; views passed here directly are not verified to belong to
   * rootView.
   */
  public AddServerWebdavBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout auth,
      @NonNull AppCompatCheckBox cbAnonymous, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etServer, @NonNull TextInputEditText etUsername,
      @NonNull AppCompatRadioButton http, @NonNull AppCompatRadioButton https,
      @NonNull RadioGroup rgProtocol, @NonNull TextInputLayout textInputDialogFtpPassword,
      @NonNull TextInputLayout textInputDialogFtpUsername,
      @NonNull TextInputLayout textInputDialogHttpPath, @NonNull TextView tv) {
    this.rootView = rootView;
    this.auth = auth;
    this.cbAnonymous = cbAnonymous;
    this.etPassword = etPassword;
    this.etServer = etServer;
    this.etUsername = etUsername;
    this.http = http;
    this.https = https;
    this.rgProtocol = rgProtocol;
    this.textInputDialogFtpPassword = textInputDialogFtpPassword;
    this.textInputDialogFtpUsername = textInputDialogFtpUsername;
    this.textInputDialogHttpPath = textInputDialogHttpPath;
    this.tv = tv;
  }

  /**
   * Returns the root typed as View, as ViewBinding requires; getRootLayout returns the same object
   * typed as LinearLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static AddServerWebdavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails with NullPointerException at addView.
   */
  @NonNull
  public static AddServerWebdavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, not parent, so bind
    // receives the LinearLayout it expects while parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_add_server_webdav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException when any of the twelve ids is absent and with
   * ClassCastException when rootView is not a LinearLayout.
   */
  @NonNull
  public static AddServerWebdavBinding bind(@NonNull View rootView) {
    // Each lookup first records its id here, so the value left after a break identifies the view
    // that was not found.
    int id;
    // Any null lookup jumps past the return to the error code below the block.
    missingId: {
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

      // Order of lookups decides which id the error reports when several are missing, e.g. with
      // etServer and https both absent it names etServer.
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

      id = R.id.http;
      AppCompatRadioButton http = ViewBindings.findChildViewById(rootView, id);
      if (http == null) {
        break missingId;
      }

      id = R.id.https;
      AppCompatRadioButton https = ViewBindings.findChildViewById(rootView, id);
      if (https == null) {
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

      id = R.id.text_input_dialog_http_path;
      TextInputLayout textInputDialogHttpPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogHttpPath == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Cast happens only after all children were found, so a wrong root type surfaces here, not
      // during the lookups.
      return new AddServerWebdavBinding((LinearLayout) rootView, auth, cbAnonymous, etPassword,
          etServer, etUsername, http, https, rgProtocol, textInputDialogFtpPassword,
          textInputDialogFtpUsername, textInputDialogHttpPath, tv);
    }
    // Resource names make the error readable, e.g. "com.tellevo.file:id/https" rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never see a half-filled binding: they get a complete one or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

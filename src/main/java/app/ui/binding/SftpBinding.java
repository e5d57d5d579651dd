/*
 * Inflates or wraps the fragment_sftp layout, whose root is a ScrollView, and exposes sixteen
 * child views found by id as typed final fields. Both inflate overloads end in bind, which
 * resolves the children one at a time in a fixed order. Only when all sixteen are found does bind
 * cast the root and call the constructor. Otherwise it raises a NullPointerException naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Layout ids such as checkbox_can_write map to field names such as checkboxCanWrite. bind holds
 * this mapping, so renaming an id means changing both the lookup and the field.
 */
public final class SftpBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout askForPassword;

  @NonNull
  public final AppCompatCheckBox checkboxCanWrite;

  @NonNull
  public final AppCompatCheckBox checkboxFtpAnonymous;

  @NonNull
  public final AppCompatCheckBox checkboxFtpSecure;

  @NonNull
  public final TextInputEditText editTextDialogFtpPassword;

  @NonNull
  public final TextInputEditText editTextDialogFtpPath;

  @NonNull
  public final TextInputEditText editTextDialogFtpUsername;

  @NonNull
  public final AppCompatTextView ftpIp;

  @NonNull
  public final AppCompatSpinner ftpPortSpinner;

  @NonNull
  public final AppCompatTextView ftpTip;

  @NonNull
  public final GestureFrameLayout qrFrame;

  /**
   * Typed as the app's SquareImageView, so a view of another class under this id fails the typed
   * assignment in bind with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public final SquareImageView sftpQrIv;

  @NonNull
  public final SwitchCompat switchFtp;

  /**
   * The TextInputLayout fields are bound separately from the TextInputEditText fields with the
   * matching suffix, so each of the six lookups must succeed on its own.
   */
  @NonNull
  public final TextInputLayout textInputDialogFtpPassword;

  @NonNull
  public final TextInputLayout textInputDialogFtpPath;

  @NonNull
  public final TextInputLayout textInputDialogFtpUsername;

  /**
   * Only assigns fields; bind is the one place in this class that guarantees each argument was
   * actually found before this runs.
   */
  public SftpBinding(@NonNull ScrollView rootView, @NonNull LinearLayout askForPassword,
      @NonNull AppCompatCheckBox checkboxCanWrite, @NonNull AppCompatCheckBox checkboxFtpAnonymous,
      @NonNull AppCompatCheckBox checkboxFtpSecure, @NonNull TextInputEditText editTextDialogFtpPassword,
      @NonNull TextInputEditText editTextDialogFtpPath,
      @NonNull TextInputEditText editTextDialogFtpUsername, @NonNull AppCompatTextView ftpIp,
      @NonNull AppCompatSpinner ftpPortSpinner, @NonNull AppCompatTextView ftpTip,
      @NonNull GestureFrameLayout qrFrame, @NonNull SquareImageView sftpQrIv,
      @NonNull SwitchCompat switchFtp, @NonNull TextInputLayout textInputDialogFtpPassword,
      @NonNull TextInputLayout textInputDialogFtpPath,
      @NonNull TextInputLayout textInputDialogFtpUsername) {
    this.rootView = rootView;
    this.askForPassword = askForPassword;
    this.checkboxCanWrite = checkboxCanWrite;
    this.checkboxFtpAnonymous = checkboxFtpAnonymous;
    this.checkboxFtpSecure = checkboxFtpSecure;
    this.editTextDialogFtpPassword = editTextDialogFtpPassword;
    this.editTextDialogFtpPath = editTextDialogFtpPath;
    this.editTextDialogFtpUsername = editTextDialogFtpUsername;
    this.ftpIp = ftpIp;
    this.ftpPortSpinner = ftpPortSpinner;
    this.ftpTip = ftpTip;
    this.qrFrame = qrFrame;
    this.sftpQrIv = sftpQrIv;
    this.switchFtp = switchFtp;
    this.textInputDialogFtpPassword = textInputDialogFtpPassword;
    this.textInputDialogFtpPath = textInputDialogFtpPath;
    this.textInputDialogFtpUsername = textInputDialogFtpUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root itself; the bound children are searched for among its
    // descendants.
    return rootView;
  }

  @NonNull
  public static SftpBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent. The result is detached, and the inflater leaves the
    // root's LayoutParams unset.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SftpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the root's layout width and height
    // become LayoutParams of the parent's type, while the actual add is deferred.
    View root = inflater.inflate(R.layout.fragment_sftp, parent, false);
    // Needs a non-null parent when true, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs last, a missing child throws after the new root has already been added to
    // parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static SftpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so at a break id names exactly the view that failed.
    // For example, if checkbox_ftp_secure alone is absent, the first three lookups pass, the
    // fourth breaks, and the message names checkbox_ftp_secure.
    missingId: {
      id = R.id.askForPassword;
      // findChildViewById returns null for an absent id, which triggers the break. A present view
      // of the wrong class instead fails with ClassCastException at this typed assignment.
      LinearLayout askForPassword = ViewBindings.findChildViewById(rootView, id);
      if (askForPassword == null) {
        break missingId;
      }

      id = R.id.checkbox_can_write;
      AppCompatCheckBox checkboxCanWrite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCanWrite == null) {
        break missingId;
      }

      id = R.id.checkbox_ftp_anonymous;
      AppCompatCheckBox checkboxFtpAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFtpAnonymous == null) {
        break missingId;
      }

      id = R.id.checkbox_ftp_secure;
      AppCompatCheckBox checkboxFtpSecure = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFtpSecure == null) {
        break missingId;
      }

      id = R.id.edit_text_dialog_ftp_password;
      TextInputEditText editTextDialogFtpPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogFtpPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_dialog_ftp_path;
      TextInputEditText editTextDialogFtpPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogFtpPath == null) {
        break missingId;
      }

      id = R.id.edit_text_dialog_ftp_username;
      TextInputEditText editTextDialogFtpUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogFtpUsername == null) {
        break missingId;
      }

      id = R.id.ftpIp;
      AppCompatTextView ftpIp = ViewBindings.findChildViewById(rootView, id);
      if (ftpIp == null) {
        break missingId;
      }

      id = R.id.ftpPortSpinner;
      AppCompatSpinner ftpPortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ftpPortSpinner == null) {
        break missingId;
      }

      id = R.id.ftpTip;
      AppCompatTextView ftpTip = ViewBindings.findChildViewById(rootView, id);
      if (ftpTip == null) {
        break missingId;
      }

      id = R.id.qrFrame;
      GestureFrameLayout qrFrame = ViewBindings.findChildViewById(rootView, id);
      if (qrFrame == null) {
        break missingId;
      }

      id = R.id.sftpQrIv;
      SquareImageView sftpQrIv = ViewBindings.findChildViewById(rootView, id);
      if (sftpQrIv == null) {
        break missingId;
      }

      id = R.id.switchFtp;
      SwitchCompat switchFtp = ViewBindings.findChildViewById(rootView, id);
      if (switchFtp == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_ftp_password;
      TextInputLayout textInputDialogFtpPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogFtpPassword == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_ftp_path;
      TextInputLayout textInputDialogFtpPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogFtpPath == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_ftp_username;
      TextInputLayout textInputDialogFtpUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogFtpUsername == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all sixteen children are found; a root of another
      // type fails here with ClassCastException.
      return new SftpBinding((ScrollView) rootView, askForPassword, checkboxCanWrite,
          checkboxFtpAnonymous, checkboxFtpSecure, editTextDialogFtpPassword, editTextDialogFtpPath,
          editTextDialogFtpUsername, ftpIp, ftpPortSpinner, ftpTip, qrFrame, sftpQrIv, switchFtp,
          textInputDialogFtpPassword, textInputDialogFtpPath, textInputDialogFtpUsername);
    }
    // Reached only through a break; getResourceName expands the int id to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

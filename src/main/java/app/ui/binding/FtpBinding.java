/*
 * Binds fragment_ftp, a scrolling form whose 23 child views are checkboxes, text inputs, a port
 * spinner, radio groups, a switch and a QR image frame. inflate builds the tree and passes it to
 * bind; bind can also take a tree built elsewhere. bind looks up each child by ID, in field order,
 * and stops at the first one that is absent. A complete set of views is passed to the constructor,
 * whose only job is to store them in final fields. Callers then read and write the widgets
 * directly through those public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FtpBinding implements ViewBinding {
  @NonNull public final ScrollView rootView;

  @NonNull public final LinearLayout askForPassword;

  @NonNull public final AppCompatCheckBox checkboxCanWrite;

  @NonNull public final AppCompatCheckBox checkboxFtpAnonymous;

  @NonNull public final AppCompatCheckBox checkboxFtpSecure;

  /**
   * Each TextInputEditText field has a TextInputLayout field with the same suffix further down.
   * bind does not check whether one sits inside the other.
   */
  @NonNull public final TextInputEditText editTextDialogFtpPassword;

  @NonNull public final TextInputEditText editTextDialogFtpPath;

  @NonNull public final TextInputEditText editTextDialogFtpUsername;

  @NonNull public final AppCompatTextView ftpIp;

  @NonNull public final AppCompatSpinner ftpPortSpinner;

  /**
   * ftpQrIv is a SquareImageView and qrFrame is a GestureFrameLayout. bind checks only that both
   * IDs exist, not how the two views nest.
   */
  @NonNull public final SquareImageView ftpQrIv;

  @NonNull public final AppCompatTextView ftpTip;

  @NonNull public final GestureFrameLayout qrFrame;

  @NonNull public final AppCompatRadioButton rbFtp;

  /**
   * Despite the rb prefix, this field is a RadioGroup, so its selection is read with group methods
   * such as getCheckedRadioButtonId.
   */
  @NonNull public final RadioGroup rbFtpOverTLS;

  @NonNull public final AppCompatRadioButton rbFtps;

  @NonNull public final AppCompatRadioButton rbFtpsExplicit;

  @NonNull public final AppCompatRadioButton rbFtpsImplicit;

  @NonNull public final AppCompatRadioButton rbSftp;

  /**
   * This is the second RadioGroup. The two groups are bound independently, and bind does not check
   * which radio buttons belong to which group.
   */
  @NonNull public final RadioGroup rgFtpProtocol;

  @NonNull public final SwitchCompat switchFtp;

  @NonNull public final TextInputLayout textInputDialogFtpPassword;

  @NonNull public final TextInputLayout textInputDialogFtpPath;

  @NonNull public final TextInputLayout textInputDialogFtpUsername;

  /**
   * The parameters follow field order, and bind passes its views by position. Several parameters
   * share a type: three checkboxes, three edit texts, two text views, five radio buttons, two
   * radio groups and three input layouts. A swap among those compiles without error, so any
   * reordering here must be matched exactly in bind.
   */
  public FtpBinding(@NonNull ScrollView rootView, @NonNull LinearLayout askForPassword,
      @NonNull AppCompatCheckBox checkboxCanWrite,
      @NonNull AppCompatCheckBox checkboxFtpAnonymous, @NonNull AppCompatCheckBox checkboxFtpSecure,
      @NonNull TextInputEditText editTextDialogFtpPassword,
      @NonNull TextInputEditText editTextDialogFtpPath,
      @NonNull TextInputEditText editTextDialogFtpUsername, @NonNull AppCompatTextView ftpIp,
      @NonNull AppCompatSpinner ftpPortSpinner, @NonNull SquareImageView ftpQrIv,
      @NonNull AppCompatTextView ftpTip, @NonNull GestureFrameLayout qrFrame,
      @NonNull AppCompatRadioButton rbFtp, @NonNull RadioGroup rbFtpOverTLS,
      @NonNull AppCompatRadioButton rbFtps, @NonNull AppCompatRadioButton rbFtpsExplicit,
      @NonNull AppCompatRadioButton rbFtpsImplicit, @NonNull AppCompatRadioButton rbSftp,
      @NonNull RadioGroup rgFtpProtocol, @NonNull SwitchCompat switchFtp,
      @NonNull TextInputLayout textInputDialogFtpPassword,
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
    this.ftpQrIv = ftpQrIv;
    this.ftpTip = ftpTip;
    this.qrFrame = qrFrame;
    this.rbFtp = rbFtp;
    this.rbFtpOverTLS = rbFtpOverTLS;
    this.rbFtps = rbFtps;
    this.rbFtpsExplicit = rbFtpsExplicit;
    this.rbFtpsImplicit = rbFtpsImplicit;
    this.rbSftp = rbSftp;
    this.rgFtpProtocol = rgFtpProtocol;
    this.switchFtp = switchFtp;
    this.textInputDialogFtpPassword = textInputDialogFtpPassword;
    this.textInputDialogFtpPath = textInputDialogFtpPath;
    this.textInputDialogFtpUsername = textInputDialogFtpUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ScrollView getRootLayout() {
    // This getter returns the same object as getRoot, but typed as ScrollView.
    return rootView;
  }

  @NonNull
  public static FtpBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no layout params from a parent, and
    // adding it to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only to shape layout params, and attaching is done below with addView. A
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ftp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtpBinding bind(@NonNull View rootView) {
    // Finds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.askForPassword;
      // findChildViewById is generic, and the declared type of the variable sets the cast. A view
      // with this ID but of another class throws ClassCastException at this line rather than
      // producing a missing-view message.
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
      // The spinner is assigned as AppCompatSpinner, so a plain Spinner in the layout would fail
      // at this assignment, as described for the first lookup.
      AppCompatSpinner ftpPortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ftpPortSpinner == null) {
        break missingId;
      }

      id = R.id.ftpQrIv;
      SquareImageView ftpQrIv = ViewBindings.findChildViewById(rootView, id);
      if (ftpQrIv == null) {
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

      id = R.id.rbFtp;
      AppCompatRadioButton rbFtp = ViewBindings.findChildViewById(rootView, id);
      if (rbFtp == null) {
        break missingId;
      }

      // Example: if rbFtp is found but rbFtpOverTLS is not, id now holds R.id.rbFtpOverTLS. The
      // block exits, and the 10 later lookups never run.
      id = R.id.rbFtpOverTLS;
      RadioGroup rbFtpOverTLS = ViewBindings.findChildViewById(rootView, id);
      if (rbFtpOverTLS == null) {
        break missingId;
      }

      id = R.id.rbFtps;
      AppCompatRadioButton rbFtps = ViewBindings.findChildViewById(rootView, id);
      if (rbFtps == null) {
        break missingId;
      }

      id = R.id.rbFtpsExplicit;
      AppCompatRadioButton rbFtpsExplicit = ViewBindings.findChildViewById(rootView, id);
      if (rbFtpsExplicit == null) {
        break missingId;
      }

      id = R.id.rbFtpsImplicit;
      AppCompatRadioButton rbFtpsImplicit = ViewBindings.findChildViewById(rootView, id);
      if (rbFtpsImplicit == null) {
        break missingId;
      }

      id = R.id.rbSftp;
      AppCompatRadioButton rbSftp = ViewBindings.findChildViewById(rootView, id);
      if (rbSftp == null) {
        break missingId;
      }

      id = R.id.rgFtpProtocol;
      RadioGroup rgFtpProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rgFtpProtocol == null) {
        break missingId;
      }

      // The switch is the last single widget before the three input layouts. Those are checked
      // last, so a missing one is reported only after every other view has been found.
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

      // The ScrollView cast and the constructor run only after all 23 lookups have succeeded.
      // Arguments must follow constructor order exactly, for the same-type reason given at the
      // constructor.
      return new FtpBinding((ScrollView) rootView, askForPassword, checkboxCanWrite,
          checkboxFtpAnonymous, checkboxFtpSecure, editTextDialogFtpPassword, editTextDialogFtpPath,
          editTextDialogFtpUsername, ftpIp, ftpPortSpinner, ftpQrIv, ftpTip, qrFrame, rbFtp,
          rbFtpOverTLS, rbFtps, rbFtpsExplicit, rbFtpsImplicit, rbSftp, rgFtpProtocol, switchFtp,
          textInputDialogFtpPassword, textInputDialogFtpPath, textInputDialogFtpUsername);
    }
    // id always names the single lookup that broke out of the block. For example, if only
    // text_input_dialog_ftp_path is absent, that entry's full resource name is what the exception
    // message ends with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

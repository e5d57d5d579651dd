/*
 * Holds typed references to the views of the fragment_webdav_server layout, whose root is a
 * ScrollView, so callers can reach the WebDAV settings controls directly: protocol radio buttons,
 * port spinner, path and credential fields, the write and anonymous checkboxes, the switch, the QR
 * image and the tip and IP text. The inflate overloads build the view tree and pass its root to
 * bind. bind looks up every required child by id and hands them all to the constructor. All fields
 * are final, so a binding always points at the one view tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kyleduo.switchbutton.SwitchButton;

public final class FragmentWebdavServerBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the view it is given to ScrollView, so a
   * root of any other type fails there with ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout askForPassword;

  @NonNull
  public final AppCompatCheckBox checkboxCanWrite;

  @NonNull
  public final AppCompatCheckBox checkboxWebdavAnonymous;

  @NonNull
  public final TextInputEditText editTextDialogWebdavPassword;

  @NonNull
  public final TextInputEditText editTextDialogWebdavPath;

  @NonNull
  public final TextInputEditText editTextDialogWebdavUsername;

  @NonNull
  public final GestureFrameLayout qrFrame;

  /**
   * rbHttp, rbHttps and their group rgWebdavProtocol are each looked up on their own in bind. All
   * three must exist, even though the buttons sit inside the group.
   */
  @NonNull
  public final AppCompatRadioButton rbHttp;

  @NonNull
  public final AppCompatRadioButton rbHttps;

  @NonNull
  public final RadioGroup rgWebdavProtocol;

  @NonNull
  public final LinearLayout switchLl;

  @NonNull
  public final SwitchButton switchWebdav;

  @NonNull
  public final AppCompatTextView switchWebdavTv;

  @NonNull
  public final TextInputLayout textInputDialogWebdavPassword;

  @NonNull
  public final TextInputLayout textInputDialogWebdavPath;

  @NonNull
  public final TextInputLayout textInputDialogWebdavUsername;

  @NonNull
  public final AppCompatTextView webdavIp;

  @NonNull
  public final AppCompatSpinner webdavPortSpinner;

  @NonNull
  public final SquareImageView webdavQrIv;

  @NonNull
  public final AppCompatTextView webdavTip;

  public FragmentWebdavServerBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout askForPassword, @NonNull AppCompatCheckBox checkboxCanWrite,
      @NonNull AppCompatCheckBox checkboxWebdavAnonymous,
      @NonNull TextInputEditText editTextDialogWebdavPassword,
      @NonNull TextInputEditText editTextDialogWebdavPath,
      @NonNull TextInputEditText editTextDialogWebdavUsername,
      @NonNull GestureFrameLayout qrFrame, @NonNull AppCompatRadioButton rbHttp,
      @NonNull AppCompatRadioButton rbHttps, @NonNull RadioGroup rgWebdavProtocol,
      @NonNull LinearLayout switchLl, @NonNull SwitchButton switchWebdav,
      @NonNull AppCompatTextView switchWebdavTv,
      @NonNull TextInputLayout textInputDialogWebdavPassword,
      @NonNull TextInputLayout textInputDialogWebdavPath,
      @NonNull TextInputLayout textInputDialogWebdavUsername,
      @NonNull AppCompatTextView webdavIp, @NonNull AppCompatSpinner webdavPortSpinner,
      @NonNull SquareImageView webdavQrIv, @NonNull AppCompatTextView webdavTip) {
    this.rootView = rootView;
    this.askForPassword = askForPassword;
    this.checkboxCanWrite = checkboxCanWrite;
    this.checkboxWebdavAnonymous = checkboxWebdavAnonymous;
    this.editTextDialogWebdavPassword = editTextDialogWebdavPassword;
    this.editTextDialogWebdavPath = editTextDialogWebdavPath;
    this.editTextDialogWebdavUsername = editTextDialogWebdavUsername;
    this.qrFrame = qrFrame;
    this.rbHttp = rbHttp;
    this.rbHttps = rbHttps;
    this.rgWebdavProtocol = rgWebdavProtocol;
    this.switchLl = switchLl;
    this.switchWebdav = switchWebdav;
    this.switchWebdavTv = switchWebdavTv;
    this.textInputDialogWebdavPassword = textInputDialogWebdavPassword;
    this.textInputDialogWebdavPath = textInputDialogWebdavPath;
    this.textInputDialogWebdavUsername = textInputDialogWebdavUsername;
    this.webdavIp = webdavIp;
    this.webdavPortSpinner = webdavPortSpinner;
    this.webdavQrIv = webdavQrIv;
    this.webdavTip = webdavTip;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ScrollView, so callers get the root
   * type without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout_ attributes
   * against. The returned tree is not attached to anything, and the caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static FragmentWebdavServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebdavServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params. If it were true,
    // inflate would return the parent instead of the inflated root, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_webdav_server, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ScrollView holding all twenty required ids.
   * A tree from a layout that lacks one of them fails at bind time, before any field can be used.
   */
  @NonNull
  public static FragmentWebdavServerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup, so when a break happens id names exactly the view
    // that was not found. For example, if askForPassword is present but checkbox_can_write is not,
    // the second lookup breaks and id holds R.id.checkbox_can_write.
    missingId: {
      id = R.id.askForPassword;
      // findChildViewById searches the root's descendants and skips the root itself. The cast to
      // LinearLayout comes from the generic return type, so a view with this id but another type
      // fails with ClassCastException.
      LinearLayout askForPassword = ViewBindings.findChildViewById(rootView, id);
      if (askForPassword == null) {
        break missingId;
      }

      id = R.id.checkbox_can_write;
      AppCompatCheckBox checkboxCanWrite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCanWrite == null) {
        break missingId;
      }

      id = R.id.checkbox_webdav_anonymous;
      AppCompatCheckBox checkboxWebdavAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWebdavAnonymous == null) {
        break missingId;
      }

      id = R.id.edit_text_dialog_webdav_password;
      TextInputEditText editTextDialogWebdavPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogWebdavPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_dialog_webdav_path;
      TextInputEditText editTextDialogWebdavPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogWebdavPath == null) {
        break missingId;
      }

      id = R.id.edit_text_dialog_webdav_username;
      TextInputEditText editTextDialogWebdavUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogWebdavUsername == null) {
        break missingId;
      }

      id = R.id.qrFrame;
      GestureFrameLayout qrFrame = ViewBindings.findChildViewById(rootView, id);
      if (qrFrame == null) {
        break missingId;
      }

      id = R.id.rbHttp;
      AppCompatRadioButton rbHttp = ViewBindings.findChildViewById(rootView, id);
      if (rbHttp == null) {
        break missingId;
      }

      id = R.id.rbHttps;
      AppCompatRadioButton rbHttps = ViewBindings.findChildViewById(rootView, id);
      if (rbHttps == null) {
        break missingId;
      }

      id = R.id.rgWebdavProtocol;
      RadioGroup rgWebdavProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rgWebdavProtocol == null) {
        break missingId;
      }

      id = R.id.switchLl;
      LinearLayout switchLl = ViewBindings.findChildViewById(rootView, id);
      if (switchLl == null) {
        break missingId;
      }

      id = R.id.switchWebdav;
      SwitchButton switchWebdav = ViewBindings.findChildViewById(rootView, id);
      if (switchWebdav == null) {
        break missingId;
      }

      id = R.id.switchWebdavTv;
      AppCompatTextView switchWebdavTv = ViewBindings.findChildViewById(rootView, id);
      if (switchWebdavTv == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_webdav_password;
      TextInputLayout textInputDialogWebdavPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogWebdavPassword == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_webdav_path;
      TextInputLayout textInputDialogWebdavPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogWebdavPath == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_webdav_username;
      TextInputLayout textInputDialogWebdavUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogWebdavUsername == null) {
        break missingId;
      }

      id = R.id.webdavIp;
      AppCompatTextView webdavIp = ViewBindings.findChildViewById(rootView, id);
      if (webdavIp == null) {
        break missingId;
      }

      id = R.id.webdavPortSpinner;
      AppCompatSpinner webdavPortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (webdavPortSpinner == null) {
        break missingId;
      }

      id = R.id.webdavQrIv;
      SquareImageView webdavQrIv = ViewBindings.findChildViewById(rootView, id);
      if (webdavQrIv == null) {
        break missingId;
      }

      id = R.id.webdavTip;
      AppCompatTextView webdavTip = ViewBindings.findChildViewById(rootView, id);
      if (webdavTip == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views. The root itself is not found by
      // lookup, so it is taken by a plain cast here.
      return new FragmentWebdavServerBinding((ScrollView) rootView, askForPassword,
          checkboxCanWrite, checkboxWebdavAnonymous, editTextDialogWebdavPassword,
          editTextDialogWebdavPath, editTextDialogWebdavUsername, qrFrame, rbHttp, rbHttps,
          rgWebdavProtocol, switchLl, switchWebdav, switchWebdavTv, textInputDialogWebdavPassword,
          textInputDialogWebdavPath, textInputDialogWebdavUsername, webdavIp, webdavPortSpinner,
          webdavQrIv, webdavTip);
    }
    // Reached only through a break. getResourceName turns the number in id into a full name of the
    // form package:id/entry. If webdavTip is the first missing view, for instance, the message
    // ends in id/webdavTip.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException at bind time, not as a later null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

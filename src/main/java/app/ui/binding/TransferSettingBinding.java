/*
 * Gives typed access to the views of the layout_transfer_setting layout: an app bar with a
 * toolbar, a ViewStub, two SwitchCompat toggles, and two TextInputEditText fields alongside two
 * TextInputLayouts. The inflate overloads create the tree and hand it to bind. bind resolves nine
 * children by id in order and builds the instance around the LinearLayout root. If any lookup
 * returns null, bind throws a NullPointerException naming the first missing resource, so a caller
 * never receives a binding with a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the layout_transfer_setting layout.
 */
public final class TransferSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds the stub found at bind time. Because the field is final, it keeps pointing at the stub
   * object even after the stub inflates and is replaced in the hierarchy.
   */
  @NonNull
  public final ViewStub cabStub;

  @NonNull
  public final SwitchCompat checkBoxRandomName;

  @NonNull
  public final SwitchCompat checkBoxReceiveConfirm;

  @NonNull
  public final TextInputEditText etTransferCustomName;

  @NonNull
  public final TextInputEditText etTransferDefaultReceivePath;

  @NonNull
  public final TextInputLayout textInputLayoutCustomName;

  @NonNull
  public final TextInputLayout textInputLayoutTransferDefaultPath;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The two TextInputEditText parameters and the two TextInputLayout parameters share types, so
   * argument order must match the call in bind exactly; a swap would still compile.
   */
  public TransferSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ViewStub cabStub,
      @NonNull SwitchCompat checkBoxRandomName,
      @NonNull SwitchCompat checkBoxReceiveConfirm,
      @NonNull TextInputEditText etTransferCustomName,
      @NonNull TextInputEditText etTransferDefaultReceivePath,
      @NonNull TextInputLayout textInputLayoutCustomName,
      @NonNull TextInputLayout textInputLayoutTransferDefaultPath,
      @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.checkBoxRandomName = checkBoxRandomName;
    this.checkBoxReceiveConfirm = checkBoxReceiveConfirm;
    this.etTransferCustomName = etTransferCustomName;
    this.etTransferDefaultReceivePath = etTransferDefaultReceivePath;
    this.textInputLayoutCustomName = textInputLayoutCustomName;
    this.textInputLayoutTransferDefaultPath = textInputLayoutTransferDefaultPath;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static TransferSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding whether or not the root was attached, so callers passing attachToParent
   * false must add getRoot themselves.
   */
  @NonNull
  public static TransferSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_transfer_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cab_stub;
      // The generic lookup result is assigned to ViewStub, so the id must name a ViewStub in the
      // layout or the assignment fails with a ClassCastException.
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      id = R.id.checkBoxRandomName;
      SwitchCompat checkBoxRandomName = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRandomName == null) {
        break missingId;
      }

      id = R.id.checkBoxReceiveConfirm;
      SwitchCompat checkBoxReceiveConfirm = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxReceiveConfirm == null) {
        break missingId;
      }

      // The two edit texts and the two TextInputLayouts are separate required ids, and each is
      // checked on its own.
      id = R.id.et_transfer_custom_name;
      TextInputEditText etTransferCustomName = ViewBindings.findChildViewById(rootView, id);
      if (etTransferCustomName == null) {
        break missingId;
      }

      id = R.id.et_transfer_default_receive_path;
      TextInputEditText etTransferDefaultReceivePath = ViewBindings.findChildViewById(rootView, id);
      if (etTransferDefaultReceivePath == null) {
        break missingId;
      }

      id = R.id.text_input_layout_custom_name;
      TextInputLayout textInputLayoutCustomName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCustomName == null) {
        break missingId;
      }

      id = R.id.text_input_layout_transfer_default_path;
      TextInputLayout textInputLayoutTransferDefaultPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutTransferDefaultPath == null) {
        break missingId;
      }

      // toolbar is checked last, so it is reported only when every earlier child exists.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new TransferSettingBinding((LinearLayout) rootView, appBar, cabStub,
          checkBoxRandomName, checkBoxReceiveConfirm, etTransferCustomName,
          etTransferDefaultReceivePath, textInputLayoutCustomName,
          textInputLayoutTransferDefaultPath, toolbar);
    }
    // For a layout that lacks checkBoxReceiveConfirm, id was last set to
    // R.id.checkBoxReceiveConfirm before the break, and that resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

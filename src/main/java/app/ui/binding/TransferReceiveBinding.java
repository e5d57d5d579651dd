/*
 * Collects the views of the layout_transfer_receive layout into one object: several text views,
 * nested LinearLayouts, a progress bar, a SquareImageView, a switch, and a nested ChatBinding for
 * the chatRl view. inflate builds the tree and passes it to bind. bind looks up the children by id
 * in a fixed order, wraps chatRl through ChatBinding.bind, and constructs the object only when
 * every lookup succeeds. The LinearLayout root is stored twice, as root and as receiveRoot. Any
 * absent child makes bind throw a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;

/**
 * View binding for the layout_transfer_receive layout.
 */
public final class TransferReceiveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView bluetoothAddress;

  @NonNull
  public final TextView bluetoothName;

  @NonNull
  public final TextView btFirstName;

  @NonNull
  public final LinearLayout chatLl;

  /**
   * Holds the ChatBinding that bind builds from the chatRl child view, not the view itself.
   */
  @NonNull
  public final ChatBinding chatRl;

  @NonNull
  public final LinearLayout connectInfo;

  @NonNull
  public final LinearLayout helperLl;

  @NonNull
  public final TextView hotspotIp;

  @NonNull
  public final TextView info;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SquareImageView qrIv;

  /**
   * Refers to the same object as root; bind fills both from rootView.
   */
  @NonNull
  public final LinearLayout receiveRoot;

  @NonNull
  public final TextView speedTv;

  @NonNull
  public final Switch swHotspot;

  /**
   * Argument order must match the call at the end of bind, since many parameters share a type and
   * a swap would still compile.
   */
  public TransferReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bluetoothAddress, @NonNull TextView bluetoothName,
      @NonNull TextView btFirstName, @NonNull LinearLayout chatLl,
      @NonNull ChatBinding chatRl, @NonNull LinearLayout connectInfo,
      @NonNull LinearLayout helperLl, @NonNull TextView hotspotIp,
      @NonNull TextView info, @NonNull ProgressBar progressBar,
      @NonNull SquareImageView qrIv, @NonNull LinearLayout receiveRoot,
      @NonNull TextView speedTv, @NonNull Switch swHotspot) {
    this.root = rootView;
    this.bluetoothAddress = bluetoothAddress;
    this.bluetoothName = bluetoothName;
    this.btFirstName = btFirstName;
    this.chatLl = chatLl;
    this.chatRl = chatRl;
    this.connectInfo = connectInfo;
    this.helperLl = helperLl;
    this.hotspotIp = hotspotIp;
    this.info = info;
    this.progressBar = progressBar;
    this.qrIv = qrIv;
    this.receiveRoot = receiveRoot;
    this.speedTv = speedTv;
    this.swHotspot = swHotspot;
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
  public static TransferReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated views go through the same bind as the direct path, so a layout missing any required
   * id fails here too.
   */
  @NonNull
  public static TransferReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_transfer_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferReceiveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.bluetoothAddress;
      TextView bluetoothAddress = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothAddress == null) {
        break missingId;
      }

      id = R.id.bluetoothName;
      TextView bluetoothName = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothName == null) {
        break missingId;
      }

      id = R.id.btFirstName;
      TextView btFirstName = ViewBindings.findChildViewById(rootView, id);
      if (btFirstName == null) {
        break missingId;
      }

      id = R.id.chatLl;
      LinearLayout chatLl = ViewBindings.findChildViewById(rootView, id);
      if (chatLl == null) {
        break missingId;
      }

      id = R.id.chatRl;
      // Looked up as a plain View because ChatBinding.bind takes the view and builds its own
      // binding from it.
      View chatRl = ViewBindings.findChildViewById(rootView, id);
      if (chatRl == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from ChatBinding.bind leaves this
      // method before connectInfo and the later ids are checked.
      ChatBinding binding_chatRl = ChatBinding.bind(chatRl);

      id = R.id.connectInfo;
      LinearLayout connectInfo = ViewBindings.findChildViewById(rootView, id);
      if (connectInfo == null) {
        break missingId;
      }

      id = R.id.helperLl;
      LinearLayout helperLl = ViewBindings.findChildViewById(rootView, id);
      if (helperLl == null) {
        break missingId;
      }

      id = R.id.hotspotIp;
      TextView hotspotIp = ViewBindings.findChildViewById(rootView, id);
      if (hotspotIp == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qrIv;
      SquareImageView qrIv = ViewBindings.findChildViewById(rootView, id);
      if (qrIv == null) {
        break missingId;
      }

      // The root view itself is the receive root.
      LinearLayout receiveRoot = (LinearLayout) rootView;

      id = R.id.speedTv;
      TextView speedTv = ViewBindings.findChildViewById(rootView, id);
      if (speedTv == null) {
        break missingId;
      }

      id = R.id.swHotspot;
      Switch swHotspot = ViewBindings.findChildViewById(rootView, id);
      if (swHotspot == null) {
        break missingId;
      }

      return new TransferReceiveBinding((LinearLayout) rootView, bluetoothAddress, bluetoothName,
          btFirstName, chatLl, binding_chatRl, connectInfo, helperLl, hotspotIp, info, progressBar,
          qrIv, receiveRoot, speedTv, swHotspot);
    }
    // Because the lookups run in field order, a layout missing both info and speedTv reports info,
    // and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

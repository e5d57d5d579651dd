/*
 * Binds the layout_transfer_send layout, whose root is a LinearLayout. inflate builds the layout
 * and passes its root to bind. bind finds sixteen children by id, turns one of them into a nested
 * ChatBinding, and reuses the root itself as sendRoot. The first missing id stops the process with
 * a NullPointerException naming it, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class TransferSendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView btRv;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final LinearLayout chatLl;

  /**
   * A nested binding built from the view with id chatRl, not that view itself.
   */
  @NonNull
  public final ChatBinding chatRl;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout helperLl;

  @NonNull
  public final RecyclerView hotspotRv;

  @NonNull
  public final AppCompatTextView notFound;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton retryBtn;

  @NonNull
  public final LinearLayout retryLl;

  /**
   * Refers to the same object as rootView. It is taken from the root in bind, not found by a
   * lookup.
   */
  @NonNull
  public final LinearLayout sendRoot;

  @NonNull
  public final TextView speedTv;

  @NonNull
  public final Switch switchHotspot;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final LinearLayout wifiBluetooth;

  @NonNull
  public final RecyclerView wifiRv;

  /**
   * Assigns the arguments without checking them. bind passes the root for both rootView and
   * sendRoot.
   */
  public TransferSendBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView btRv,
      @NonNull Button btnTest, @NonNull LinearLayout chatLl, @NonNull ChatBinding chatRl,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout helperLl,
      @NonNull RecyclerView hotspotRv, @NonNull AppCompatTextView notFound,
      @NonNull ProgressBar progressBar, @NonNull AppCompatButton retryBtn,
      @NonNull LinearLayout retryLl, @NonNull LinearLayout sendRoot, @NonNull TextView speedTv,
      @NonNull Switch switchHotspot, @NonNull TextView tvIp, @NonNull LinearLayout wifiBluetooth,
      @NonNull RecyclerView wifiRv) {
    this.rootView = rootView;
    this.btRv = btRv;
    this.btnTest = btnTest;
    this.chatLl = chatLl;
    this.chatRl = chatRl;
    this.emptyLayout = emptyLayout;
    this.helperLl = helperLl;
    this.hotspotRv = hotspotRv;
    this.notFound = notFound;
    this.progressBar = progressBar;
    this.retryBtn = retryBtn;
    this.retryLl = retryLl;
    this.sendRoot = sendRoot;
    this.speedTv = speedTv;
    this.switchHotspot = switchHotspot;
    this.tvIp = tvIp;
    this.wifiBluetooth = wifiBluetooth;
    this.wifiRv = wifiRv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TransferSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false lets the parent size the root without adding it. addView
    // below then requires a non-null parent when attaching.
    View root = inflater.inflate(R.layout.layout_transfer_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TransferSendBinding.bind(root);
  }

  @NonNull
  public static TransferSendBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The id is overwritten before each lookup, so after a break it names the first missing view
    // in the order written below.
    missingId: {
      id = R.id.btRv;
      RecyclerView btRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (btRv == null) {
        break missingId;
      }

      id = R.id.btnTest;
      Button btnTest = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.chatLl;
      LinearLayout chatLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatLl == null) {
        break missingId;
      }

      id = R.id.chatRl;
      // This is looked up as a plain View because it is handed whole to ChatBinding.bind. Any
      // exception from that call propagates unchanged, bypassing the missing-id message below.
      View chatRl = ViewBindings.findChildViewById(rootView, id);
      if (chatRl == null) {
        break missingId;
      }
      ChatBinding binding_chatRl = ChatBinding.bind(chatRl);

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.helperLl;
      LinearLayout helperLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (helperLl == null) {
        break missingId;
      }

      id = R.id.hotspotRv;
      RecyclerView hotspotRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hotspotRv == null) {
        break missingId;
      }

      id = R.id.notFound;
      AppCompatTextView notFound = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (notFound == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      AppCompatButton retryBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.retryLl;
      LinearLayout retryLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (retryLl == null) {
        break missingId;
      }

      // findChildViewById skips the view it starts from, so the root can only be obtained by a
      // cast. This step leaves id untouched and cannot cause a break.
      LinearLayout sendRoot = (LinearLayout) rootView;

      id = R.id.speedTv;
      TextView speedTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speedTv == null) {
        break missingId;
      }

      id = R.id.switchHotspot;
      Switch switchHotspot = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switchHotspot == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.wifiBluetooth;
      LinearLayout wifiBluetooth = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiBluetooth == null) {
        break missingId;
      }

      id = R.id.wifiRv;
      RecyclerView wifiRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (wifiRv == null) {
        break missingId;
      }

      // sendRoot fills both the root argument and the sendRoot argument, so the two fields always
      // refer to the same LinearLayout.
      return new TransferSendBinding(sendRoot, btRv, btnTest, chatLl, binding_chatRl,
          emptyLayout, helperLl, hotspotRv, notFound, progressBar, retryBtn, retryLl, sendRoot,
          speedTv, switchHotspot, tvIp, wifiBluetooth, wifiRv);
    }
    // getResourceName gives the full resource name of the failed id. An id with no name would
    // throw Resources.NotFoundException instead of producing this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

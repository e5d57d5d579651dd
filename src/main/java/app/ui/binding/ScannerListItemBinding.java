/*
 * Binds the scanner_list_item layout: a LinearLayout root holding four text views with the ids
 * IMEI, ip, mac and name. inflate creates the view tree and delegates to bind. bind checks the
 * four ids in that order and either builds the binding or throws on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ScannerListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Field names follow the view ids exactly, including the uppercase IMEI, so the id to look for
   * in the layout is the same string.
   */
  @NonNull
  public final TextView IMEI;

  @NonNull
  public final TextView ip;

  @NonNull
  public final TextView mac;

  @NonNull
  public final TextView name;

  public ScannerListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView IMEI,
      @NonNull TextView ip, @NonNull TextView mac, @NonNull TextView name) {
    this.rootView = rootView;
    this.IMEI = IMEI;
    this.ip = ip;
    this.mac = mac;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent. Whether it is attached is decided only by the flag below.
    View root = inflater.inflate(R.layout.scanner_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // If all four lookups succeed, the block returns. Otherwise id still holds the failing lookup:
    // if only name is missing, IMEI, ip and mac are found first and the error names R.id.name.
    missingId: {
      id = R.id.IMEI;
      TextView IMEI = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (IMEI == null) {
        break missingId;
      }

      id = R.id.ip;
      TextView ip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.mac;
      TextView mac = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ScannerListItemBinding((LinearLayout) rootView, IMEI, ip, mac, name);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevo.file.R;

import u1080.u528_2;
import u1080.u529_2;
import u588.u79a_2;
import u588.u79c_2;

/**
 * Binding for one scanner_list_item row, with IMEI, ip, mac and name text views under a
 * LinearLayout root.
 */
public final class ScannerListItemBinding implements u528_2 {
  @u79a_2
  public final LinearLayout rootView;

  @u79a_2
  public final TextView IMEI;

  @u79a_2
  public final TextView ip;

  @u79a_2
  public final TextView mac;

  @u79a_2
  public final TextView name;

  public ScannerListItemBinding(@u79a_2 LinearLayout rootView, @u79a_2 TextView IMEI,
      @u79a_2 TextView ip, @u79a_2 TextView mac, @u79a_2 TextView name) {
    this.rootView = rootView;
    this.IMEI = IMEI;
    this.ip = ip;
    this.mac = mac;
    this.name = name;
  }

  @Override
  @u79a_2
  public View getRoot() {
    return rootView;
  }

  @u79a_2
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @u79a_2
  public static ScannerListItemBinding inflate(@u79a_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToParent false gives the row the parent's layout params without
   * adding it. A null parent with attachToParent true fails at addView.
   */
  @u79a_2
  public static ScannerListItemBinding inflate(@u79a_2 LayoutInflater inflater,
      @u79c_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scanner_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @u79a_2
  public static ScannerListItemBinding bind(@u79a_2 View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Checked in the order IMEI, ip, mac, name. The first null one is named in the exception.
    missingId: {
      id = R.id.IMEI;
      TextView IMEI = (TextView) u529_2.Ϳ(rootView, id);
      if (IMEI == null) {
        break missingId;
      }

      id = R.id.ip;
      TextView ip = (TextView) u529_2.Ϳ(rootView, id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.mac;
      TextView mac = (TextView) u529_2.Ϳ(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) u529_2.Ϳ(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ScannerListItemBinding((LinearLayout) rootView, IMEI, ip, mac, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

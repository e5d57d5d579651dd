/*
 * Binds the item_ip_result row: a LinearLayout root holding an AppCompatButton and two text views.
 * inflate builds the views and forwards the root to bind, and bind can also be used on a row that
 * already exists. The lookups run in the order addJcifs, ip, tip, and the first absent one ends
 * binding with a NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding implementation backed by a root view and contained views. */
public final class ItemIpResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addJcifs;

  @NonNull
  public final TextView ip;

  @NonNull
  public final TextView tip;

  public ItemIpResultBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton addJcifs,
      @NonNull TextView ip, @NonNull TextView tip) {
    this.rootView = rootView;
    this.addJcifs = addJcifs;
    this.ip = ip;
    this.tip = tip;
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
  public static ItemIpResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIpResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the layout gets parent's params but stays detached
    // until the addView below. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ip_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addJcifs;
      AppCompatButton addJcifs = ViewBindings.findChildViewById(rootView, id);
      if (addJcifs == null) {
        break missingId;
      }

      id = R.id.ip;
      TextView ip = ViewBindings.findChildViewById(rootView, id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new ItemIpResultBinding((LinearLayout) rootView, addJcifs, ip, tip);
    }
    // getResourceName turns the integer ID into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

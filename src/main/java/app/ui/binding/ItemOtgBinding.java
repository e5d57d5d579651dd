/*
 * Binds the item_otg row: a RelativeLayout root, also stored as remoteItem, holding name and
 * username labels and a LinearLayout named remote. inflate builds the views and passes the root to
 * bind. bind looks up name, remote and username by ID and throws with the first ID that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding implementation backed by a root view and contained views. */
public final class ItemOtgBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout remote;

  /**
   * Same view as rootView: bind assigns the cast root rather than a looked-up child.
   */
  @NonNull
  public final RelativeLayout remoteItem;

  @NonNull
  public final TextView username;

  public ItemOtgBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull LinearLayout remote, @NonNull RelativeLayout remoteItem,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.name = name;
    this.remote = remote;
    this.remoteItem = remoteItem;
    this.username = username;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemOtgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is not attached during inflation, so bind sees the bare root. attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_otg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remote;
      LinearLayout remote = ViewBindings.findChildViewById(rootView, id);
      if (remote == null) {
        break missingId;
      }

      // This cast sits between lookups, so a wrong root type throws ClassCastException only after
      // name and remote were found. id still holds R.id.remote here, but it is not reported for
      // this cast.
      RelativeLayout remoteItem = (RelativeLayout) rootView;

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ItemOtgBinding((RelativeLayout) rootView, name, remote, remoteItem, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

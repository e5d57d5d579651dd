/*
 * Binds the item_ip row, a ConstraintLayout root with one AppCompatTextView. With a single child
 * to find, bind uses a plain if instead of a labelled block. It looks the view up and throws
 * naming its ID if it is absent; otherwise it casts the root and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding implementation backed by a root view and contained views. */
public final class ItemIpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvIp;

  public ItemIpBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvIp) {
    this.rootView = rootView;
    this.tvIp = tvIp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemIpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate and bind share one path: the view is created unattached, optionally added to parent,
    // and then bound. When it is added, parent must be non-null.
    View root = inflater.inflate(R.layout.item_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpBinding bind(@NonNull View rootView) {
    int id = R.id.tv_ip;
    AppCompatTextView tvIp = ViewBindings.findChildViewById(rootView, id);
    if (tvIp == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the child lookup, so a missing view is reported before a wrong
    // root type would be.
    return new ItemIpBinding((ConstraintLayout) rootView, tvIp);
  }
}

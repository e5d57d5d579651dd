/*
 * Binds the remote manager layout, a LinearLayout holding one RecyclerView, to typed fields;
 * inflate builds the layout and bind looks up the list or throws naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding for {@code R.layout.content_remote_manager}. */
public final class RemoteManagerBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  /**
   * Found under the id rvRemote; the constructor parameter keeps that name while the field is
   * remoteList.
   */
  @NonNull public final RecyclerView remoteList;

  public RemoteManagerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRemote) {
    this.rootView = rootView;
    this.remoteList = rvRemote;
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
  public static RemoteManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the inflater is told not to attach and
    // addView is then called on parent.
    View root = inflater.inflate(R.layout.content_remote_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvRemote;
      RecyclerView rvRemote = ViewBindings.findChildViewById(rootView, id);
      if (rvRemote == null) {
        break missingId;
      }

      // Reached only once the list is found; the cast fails if the root is not a LinearLayout.
      return new RemoteManagerBinding((LinearLayout) rootView, rvRemote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

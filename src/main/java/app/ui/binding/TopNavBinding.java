/*
 * Binds the top_nav layout: a ConstraintLayout root holding a switch found by ID
 * swEnableWifiDirect and a title text view found by ID tvTopNavTitle. bind looks up both in that
 * order. If one is absent, bind resolves its numeric ID to a resource name through the root's
 * Resources and uses that name in the exception message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class TopNavBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Switch wifiDirectSwitch;

  @NonNull
  public final TextView navTitle;

  public TopNavBinding(@NonNull ConstraintLayout rootView, @NonNull Switch wifiDirectSwitch,
      @NonNull TextView navTitle) {
    this.rootView = rootView;
    this.wifiDirectSwitch = wifiDirectSwitch;
    this.navTitle = navTitle;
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
  public static TopNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopNavBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces nested ifs: any failed lookup breaks out with id still holding
    // the ID just searched for, which reaches the throw below.
    missingId: {
      id = R.id.swEnableWifiDirect;
      Switch wifiDirectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wifiDirectSwitch == null) {
        break missingId;
      }

      id = R.id.tvTopNavTitle;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      // Reached only when both children were found; the field names differ from the layout IDs,
      // with wifiDirectSwitch coming from swEnableWifiDirect and navTitle from tvTopNavTitle.
      return new TopNavBinding((ConstraintLayout) rootView, wifiDirectSwitch, navTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

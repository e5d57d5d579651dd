/*
 * Binds the taskmain layout, whose RelativeLayout root holds a single required ListView. inflate
 * creates the tree and defers to bind. bind returns a binding only when the list is found, and
 * otherwise throws an exception naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellevo.file.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TaskMainBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the layout root to that class.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView listbody;

  public TaskMainBinding(@NonNull RelativeLayout rootView, @NonNull ListView listbody) {
    this.rootView = rootView;
    this.listbody = listbody;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; the inflated root is returned and is
    // attached below only on request.
    View root = inflater.inflate(R.layout.taskmain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMainBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.listbody;
      // With only one required child, a null here is the only way to reach the throw, and id then
      // holds R.id.listbody.
      ListView listbody = ViewBindings.findChildViewById(rootView, id);
      if (listbody == null) {
        break missingId;
      }

      // A root of any other class fails this cast with ClassCastException, which happens only
      // after the list was found.
      return new TaskMainBinding((RelativeLayout) rootView, listbody);
    }
    // The message shows the full name, in the form <package>:id/listbody.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

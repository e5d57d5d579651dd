/*
 * Gives typed access to the views of the tasklist layout: an icon and two text views under a
 * RelativeLayout root. inflate creates the tree and calls bind. bind finds list_icon, list_name
 * and list_size in that order and throws a NullPointerException naming the first one it cannot
 * find, so a constructed binding always holds all three.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class TasklistBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView listIcon;

  @NonNull
  public final TextView listName;

  @NonNull
  public final TextView listSize;

  public TasklistBinding(@NonNull RelativeLayout rootView, @NonNull ImageView listIcon,
      @NonNull TextView listName, @NonNull TextView listSize) {
    this.rootView = rootView;
    this.listIcon = listIcon;
    this.listName = listName;
    this.listSize = listSize;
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
  public static TasklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout's root rather than the parent;
    // attaching is done separately by addView.
    View root = inflater.inflate(R.layout.tasklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasklistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_icon;
      ImageView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.list_name;
      TextView listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.list_size;
      TextView listSize = ViewBindings.findChildViewById(rootView, id);
      if (listSize == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout fails here with
      // ClassCastException after all three children were found.
      return new TasklistBinding((RelativeLayout) rootView, listIcon, listName, listSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_lua layout, a LinearLayout root holding a load-script button and a nested
 * LinearLayout container. inflate builds the tree and passes it to bind, which looks up both
 * children by id and throws NullPointerException with the resource name of the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LuaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button loadScriptButton;

  /**
   * This is a child LinearLayout found by id viewContainer, not the same object as rootLayout.
   */
  @NonNull
  public final LinearLayout viewContainer;

  public LuaBinding(@NonNull LinearLayout rootView, @NonNull Button loadScript,
      @NonNull LinearLayout viewContainer) {
    this.rootLayout = rootView;
    this.loadScriptButton = loadScript;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LuaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent only on request. parent may be null only when
   * attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static LuaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * loadScript is checked before viewContainer, so it is the one reported when both are missing.
   */
  @NonNull
  public static LuaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.loadScript;
      Button loadScriptButton = ViewBindings.findChildViewById(rootView, id);
      if (loadScriptButton == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; a different root type makes the cast throw.
      return new LuaBinding((LinearLayout) rootView, loadScriptButton, viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

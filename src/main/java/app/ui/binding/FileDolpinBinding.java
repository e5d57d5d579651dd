/*
 * Wraps the views of the file_dolpin layout in one object with typed, non-null fields. Either
 * inflate overload inflates the layout and passes the root to bind. Bind finds five required
 * children under that root and wraps the actionMenu child in its own FileBottomBarBinding. It then
 * hands everything to the constructor, or throws a NullPointerException if a child cannot be
 * found. The fields are final and set once, so a binding reflects the view tree as it stood when
 * bind ran.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.WaterRippleView;

public final class FileDolpinBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds a nested binding built from the actionMenu child by FileBottomBarBinding.bind, not the
   * raw child view.
   */
  @NonNull
  public final FileBottomBarBinding actionMenu;

  @NonNull
  public final FrameLayout flList;

  @NonNull
  public final AppCompatImageView ivAllFileAccess;

  @NonNull
  public final FrameLayout sub;

  @NonNull
  public final WaterRippleView wrv;

  public FileDolpinBinding(@NonNull RelativeLayout rootView, @NonNull FileBottomBarBinding actionMenu,
      @NonNull FrameLayout flList, @NonNull AppCompatImageView ivAllFileAccess,
      @NonNull FrameLayout sub, @NonNull WaterRippleView wrv) {
    this.rootView = rootView;
    this.actionMenu = actionMenu;
    this.flList = flList;
    this.ivAllFileAccess = ivAllFileAccess;
    this.sub = sub;
    this.wrv = wrv;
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
  public static FileDolpinBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters for the layout's
    // root, so the root's layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDolpinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent. Attaching
    // later with addView keeps root as the view bind receives.
    View root = inflater.inflate(R.layout.file_dolpin, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDolpinBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.actionMenu;
      View actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }
      FileBottomBarBinding binding_actionMenu = FileBottomBarBinding.bind(actionMenu);

      id = R.id.flList;
      FrameLayout flList = ViewBindings.findChildViewById(rootView, id);
      if (flList == null) {
        break missingId;
      }

      id = R.id.ivAllFileAccess;
      AppCompatImageView ivAllFileAccess = ViewBindings.findChildViewById(rootView, id);
      if (ivAllFileAccess == null) {
        break missingId;
      }

      id = R.id.sub;
      FrameLayout sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.wrv;
      WaterRippleView wrv = ViewBindings.findChildViewById(rootView, id);
      if (wrv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new FileDolpinBinding((RelativeLayout) rootView, binding_actionMenu, flList,
          ivAllFileAccess, sub, wrv);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null. For
    // example, if flList is absent, actionMenu has already been found and bound, id equals
    // R.id.flList, and the message ends with a name of the form package:id/flList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

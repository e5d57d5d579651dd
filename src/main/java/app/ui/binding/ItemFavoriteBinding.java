/*
 * Binds the item_favorite layout's LinearLayout root to four required text views in final fields.
 * The inflate overloads create the tree and call bind. bind resolves each child by id and either
 * builds the binding or throws a NullPointerException whose message carries the resource name of
 * the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView innerPath;

  /**
   * nameView, pathView and timeView are filled from the shorter ids name, path and time. Only
   * innerPath shares its id's name.
   */
  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final AppCompatTextView pathView;

  @NonNull
  public final AppCompatTextView timeView;

  public ItemFavoriteBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView innerPath,
      @NonNull AppCompatTextView nameView, @NonNull AppCompatTextView pathView,
      @NonNull AppCompatTextView timeView) {
    this.rootView = rootView;
    this.innerPath = innerPath;
    this.nameView = nameView;
    this.pathView = pathView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Gives the root typed as LinearLayout, the same object getRoot returns as a View.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. Attaching is a separate addView that runs only
    // when asked, so a null parent is fine only with attachToParent false.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // innerPath is checked first, so it is the one reported if every child is missing.
      id = R.id.innerPath;
      AppCompatTextView innerPath = ViewBindings.findChildViewById(rootView, id);
      if (innerPath == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.path;
      AppCompatTextView pathView = ViewBindings.findChildViewById(rootView, id);
      if (pathView == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The root cast happens only here. A non-LinearLayout root that has all four children throws
      // ClassCastException instead of the missing-view error.
      return new ItemFavoriteBinding((LinearLayout) rootView, innerPath, nameView, pathView,
          timeView);
    }
    // If only time is missing, id holds that id at the break and the message ends in id/time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

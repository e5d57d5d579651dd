/*
 * Wraps the inflated fragment_grid layout, whose root must be a RelativeLayout, and holds its one
 * GridView child so callers skip findViewById. Both inflate overloads build the view tree and pass
 * it to bind, which looks up gridViewAlbums and then calls the constructor. bind also works on a
 * tree inflated elsewhere, and throws a NullPointerException naming the id when the child is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class FragmentGridBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GridView gridViewAlbums;

  public FragmentGridBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView gridViewAlbums) {
    this.rootView = rootView;
    this.gridViewAlbums = gridViewAlbums;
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
  public static FragmentGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root instead of the parent, while a non-null parent still
    // supplies the layout params. Attaching is done by hand below, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.gridViewAlbums;
      GridView gridViewAlbums = ViewBindings.findChildViewById(rootView, id);
      if (gridViewAlbums == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root class fails here with
      // a ClassCastException.
      return new FragmentGridBinding((RelativeLayout) rootView, gridViewAlbums);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

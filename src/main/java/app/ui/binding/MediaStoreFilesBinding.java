/*
 * Gives typed access to the fragment_meidastore_files layout: a LinearLayout root holding a
 * GridView and an AppCompatSpinner. Callers either inflate through an inflate overload, which
 * passes the new root to bind, or call bind on an existing root. bind checks gridViewAlbums first
 * and then typeSpinner, and throws a NullPointerException naming whichever one is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MediaStoreFilesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GridView gridViewAlbums;

  @NonNull
  public final AppCompatSpinner typeSpinner;

  public MediaStoreFilesBinding(@NonNull LinearLayout rootView, @NonNull GridView gridViewAlbums,
      @NonNull AppCompatSpinner typeSpinner) {
    this.rootView = rootView;
    this.gridViewAlbums = gridViewAlbums;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaStoreFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaStoreFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that attachment, if requested, happens by hand below;
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_meidastore_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaStoreFilesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.gridViewAlbums;
      GridView gridViewAlbums = ViewBindings.findChildViewById(rootView, id);
      if (gridViewAlbums == null) {
        break missingId;
      }

      id = R.id.typeSpinner;
      AppCompatSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a LinearLayout or this cast fails.
      return new MediaStoreFilesBinding((LinearLayout) rootView, gridViewAlbums, typeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

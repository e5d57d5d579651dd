/*
 * Binds the crop view layout, which holds a crop overlay and an image view, to typed fields.
 * Unlike the other bindings it can only be inflated into an existing parent, and that parent
 * itself becomes the binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.tellevo.file.R;

/** View binding for {@code R.layout.crop_image_view}. */
public final class CropImageViewBinding implements ViewBinding {
  @NonNull public final View rootView;

  @NonNull public final CropOverlayView cropOverlay;

  @NonNull public final ImageView imageView;

  public CropImageViewBinding(@NonNull View rootView, @NonNull CropOverlayView cropOverlay,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.cropOverlay = cropOverlay;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CropImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front because the inflated children are attached to parent and then searched
    // from it, so there is nothing to bind without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, and bind then starts from parent,
    // so getRoot returns the caller's container rather than a view created here.
    inflater.inflate(R.layout.crop_image_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CropImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.CropOverlayView;
      CropOverlayView cropOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlay == null) {
        break missingId;
      }

      id = R.id.ImageView_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No cast is needed, since rootView is kept as a plain View.
      return new CropImageViewBinding(rootView, cropOverlay, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

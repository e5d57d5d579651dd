/*
 * Binds the layout_viewer layout, whose root is a GestureFrameLayout containing a background
 * LinearLayout, a GifImageView and an AppCompatImageView. inflate creates the view and passes it
 * to bind, which resolves the three children by id and throws on the first one that is absent. The
 * root is exposed twice, as root and as frameItemLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.tellevo.file.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * View binding for the layout_viewer layout.
 */
public final class ViewerBinding implements ViewBinding {
  @NonNull
  public final GestureFrameLayout root;

  @NonNull
  public final LinearLayout bgLayout;

  /**
   * Same object as root; bind assigns both from rootView, so no separate child with this id is
   * looked up.
   */
  @NonNull
  public final GestureFrameLayout frameItemLayout;

  @NonNull
  public final GifImageView gifIv;

  @NonNull
  public final AppCompatImageView img;

  public ViewerBinding(@NonNull GestureFrameLayout rootView,
      @NonNull LinearLayout bgLayout, @NonNull GestureFrameLayout frameItemLayout,
      @NonNull GifImageView gifIv, @NonNull AppCompatImageView img) {
    this.root = rootView;
    this.bgLayout = bgLayout;
    this.frameItemLayout = frameItemLayout;
    this.gifIv = gifIv;
    this.img = img;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public GestureFrameLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation; the view is added to parent only
   * through the addView call, and only when attachToParent is true.
   */
  @NonNull
  public static ViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.bgLayout;
      LinearLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      // The root view itself is the frame item layout.
      GestureFrameLayout frameItemLayout = (GestureFrameLayout) rootView;

      // Both gifIv and img are required children, so the layout must contain each of them.
      id = R.id.gifIv;
      GifImageView gifIv = ViewBindings.findChildViewById(rootView, id);
      if (gifIv == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new ViewerBinding((GestureFrameLayout) rootView, bgLayout, frameItemLayout, gifIv,
          img);
    }
    // If bgLayout is present but gifIv is not, id equals R.id.gifIv here and the exception names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

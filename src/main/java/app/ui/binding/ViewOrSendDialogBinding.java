/*
 * Binds a dialog content layout, a RelativeLayout holding a preview image and a message text, to
 * typed fields. inflate creates the layout and bind resolves both children by id, returning a
 * complete binding or throwing with the resource name of the first id it cannot find.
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

/** View binding for {@code R.layout.dailog_content_view_or_send}. */
public final class ViewOrSendDialogBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final ImageView ivPreview;

  @NonNull public final TextView tvMsg;

  public ViewOrSendDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPreview,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.tvMsg = tvMsg;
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
  public static ViewOrSendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrSendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dailog_content_view_or_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrSendDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivPreview is searched first, so if both views are absent the error names ivPreview.
      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws after both lookups have
      // passed.
      return new ViewOrSendDialogBinding((RelativeLayout) rootView, ivPreview, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

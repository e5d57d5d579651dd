/*
 * Holds direct references to the FrameLayout root of the lwp_item layout and to its icon, nowTag
 * and title children, so callers avoid repeated view lookups. Either inflate overload inflates the
 * layout and hands the result to bind, which resolves each child by id and builds the instance.
 * bind can also be called alone to wrap a view that was inflated elsewhere. A child missing from
 * the hierarchy makes bind throw rather than return a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/**
 * View binding for the lwp_item layout.
 */
public final class LwpItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView nowTag;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Stores the views as given without checking them, so bind is the path that verifies the
   * children exist.
   */
  public LwpItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView nowTag, @NonNull AppCompatTextView title) {
    this.root = rootView;
    this.icon = icon;
    this.nowTag = nowTag;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static LwpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LwpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view; attaching, if
    // requested, happens through addView on the next line.
    View root = inflater.inflate(R.layout.lwp_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LwpItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break out of this labeled block skips the return, so control reaches the exception below
    // only when a lookup came back null.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.nowTag;
      AppCompatImageView nowTag = ViewBindings.findChildViewById(rootView, id);
      if (nowTag == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LwpItemBinding((FrameLayout) rootView, icon, nowTag, title);
    }
    // id still holds the last id tried, so if icon was found but nowTag was not, it is R.id.nowTag
    // and the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

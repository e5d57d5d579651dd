/*
 * Binds the item_bucket layout's root LinearLayout and its two required child views to final
 * fields, so callers reach them without repeating lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind either returns a filled binding or throws, naming the first
 * required view that is absent.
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
import com.tellevo.file.view.SquareImageView;

public final class ItemBucketBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the root itself under a second name, so it is the same object as rootView and is not
   * looked up among the children.
   */
  @NonNull
  public final LinearLayout bucket;

  @NonNull
  public final SquareImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  public ItemBucketBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bucket,
      @NonNull SquareImageView imageView, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.bucket = bucket;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot but typed as LinearLayout, which saves callers a cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemBucketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBucketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout parameters apply, but the view is never attached here.
    // Attaching happens below only on request, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bucket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBucketBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view message.
      LinearLayout bucket = (LinearLayout) rootView;

      id = R.id.imageView;
      SquareImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemBucketBinding((LinearLayout) rootView, bucket, imageView, textView);
    }
    // If textView is absent, id still holds that id when the block is left, so the message ends
    // with an entry name like id/textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

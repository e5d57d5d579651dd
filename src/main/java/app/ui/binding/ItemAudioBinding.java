/*
 * Holds typed references to the item_audio layout: a LinearLayout root with an image and a text.
 * inflate builds the tree and passes it to bind. bind reuses the root as audioItem and looks up
 * the image and text by id before constructing the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ItemAudioBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView, under the name the layout gives its root.
   */
  @NonNull
  public final LinearLayout audioItem;

  @NonNull
  public final AppCompatImageView audioItemIv;

  @NonNull
  public final AppCompatTextView audioItemTv;

  public ItemAudioBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout audioItem,
      @NonNull AppCompatImageView audioItemIv, @NonNull AppCompatTextView audioItemTv) {
    this.rootView = rootView;
    this.audioItem = audioItem;
    this.audioItemIv = audioItemIv;
    this.audioItemTv = audioItemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that bind gets this item's root and not the parent. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is taken by cast, since the lookup helper skips the root. This happens before any
      // id is recorded, so a root that is not a LinearLayout throws ClassCastException and never
      // reaches the missing-view message.
      LinearLayout audioItem = (LinearLayout) rootView;

      id = R.id.audio_item_iv;
      AppCompatImageView audioItemIv = ViewBindings.findChildViewById(rootView, id);
      if (audioItemIv == null) {
        break missingId;
      }

      id = R.id.audio_item_tv;
      AppCompatTextView audioItemTv = ViewBindings.findChildViewById(rootView, id);
      if (audioItemTv == null) {
        break missingId;
      }

      // Both children were found. audioItem and the casted root passed here are the same view.
      return new ItemAudioBinding((LinearLayout) rootView, audioItem, audioItemIv, audioItemTv);
    }
    // Only the image or text lookup can break to here, so id holds one of those two ids when its
    // name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

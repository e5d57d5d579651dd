/*
 * Holds a typed reference to the single required text view of an inflated row layout whose root is
 * a RelativeLayout. inflate builds the tree and passes it to bind. With only one child to find,
 * bind checks it directly and throws, naming the id, if it is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ChatSystemMsgBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatTextView tvMsg;

  public ChatSystemMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvMsg) {
    this.root = rootView;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the same root as getRoot, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ChatSystemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The add happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_system_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSystemMsgBinding bind(@NonNull View rootView) {
    int id = R.id.tvMsg;
    AppCompatTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
    if (tvMsg == null) {
      // The numeric id is converted to its package:type/entry name so the message names the
      // missing view.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // The tree's root must be a RelativeLayout, or this cast throws a ClassCastException.
    return new ChatSystemMsgBinding((RelativeLayout) rootView, tvMsg);
  }
}

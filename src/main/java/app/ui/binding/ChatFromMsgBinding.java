/*
 * Wraps an inflated chat row and holds typed references to its four required child views, so
 * callers do not repeat id lookups. A binding is built in one of two ways: inflate builds the view
 * tree from the layout resource and passes it to bind, or a caller hands an existing tree straight
 * to bind. bind resolves every child by id in a fixed order and calls the constructor only when
 * all of them were found. The fields are final, and each one points into the single tree held by
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.tellevo.file.R;
import com.vanniktech.emoji.EmojiTextView;

public final class ChatFromMsgBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AvatarImageView chatSendIcon;

  @NonNull
  public final EmojiTextView chatSendName;

  @NonNull
  public final EmojiTextView fromContent;

  @NonNull
  public final LinearLayout lyChatIcon;

  public ChatFromMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarImageView chatSendIcon, @NonNull EmojiTextView chatSendName,
      @NonNull EmojiTextView fromContent, @NonNull LinearLayout lyChatIcon) {
    this.root = rootView;
    this.chatSendIcon = chatSendIcon;
    this.chatSendName = chatSendName;
    this.fromContent = fromContent;
    this.lyChatIcon = lyChatIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the same object as getRoot, typed as RelativeLayout so callers need no cast. getRoot
   * must return View to satisfy ViewBinding.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ChatFromMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFromMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout params
    // without adding the view yet. When attachToParent is true, parent must be non-null, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.chat_from_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFromMsgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the first child that was
    // not found. For example, if chat_send_name and ly_chat_icon are both absent, the block stops
    // at chat_send_name and only that name is reported.
    missingId: {
      id = R.id.chat_send_icon;
      AvatarImageView chatSendIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatSendIcon == null) {
        break missingId;
      }

      id = R.id.chat_send_name;
      EmojiTextView chatSendName = ViewBindings.findChildViewById(rootView, id);
      if (chatSendName == null) {
        break missingId;
      }

      id = R.id.fromContent;
      EmojiTextView fromContent = ViewBindings.findChildViewById(rootView, id);
      if (fromContent == null) {
        break missingId;
      }

      id = R.id.ly_chat_icon;
      LinearLayout lyChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (lyChatIcon == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast requires the tree's own root to be a
      // RelativeLayout; otherwise a ClassCastException is thrown here.
      return new ChatFromMsgBinding((RelativeLayout) rootView, chatSendIcon, chatSendName,
          fromContent, lyChatIcon);
    }
    // Reachable only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the exception names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

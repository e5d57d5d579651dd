/*
 * Holds typed references to the three required child views of one inflated chat row, whose root is
 * a LinearLayout. inflate builds the tree from its layout resource and passes it to bind, and bind
 * may also be called on a tree built elsewhere. bind looks up the children in a fixed order and
 * builds the binding only when all three exist; otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.tellevo.file.R;
import com.vanniktech.emoji.EmojiTextView;

public final class ChatSendMsgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AvatarImageView chatFromIcon;

  @NonNull
  public final EmojiTextView chatFromName;

  @NonNull
  public final EmojiTextView sendContent;

  public ChatSendMsgBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImageView chatFromIcon, @NonNull EmojiTextView chatFromName,
      @NonNull EmojiTextView sendContent) {
    this.root = rootView;
    this.chatFromIcon = chatFromIcon;
    this.chatFromName = chatFromName;
    this.sendContent = sendContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns root typed as LinearLayout, which is the same object getRoot returns as a View.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ChatSendMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSendMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout params without adding it.
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.chat_send_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSendMsgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing child. If
    // chat_from_name is missing, id equals R.id.chat_from_name, and sendContent is never searched.
    missingId: {
      id = R.id.chat_from_icon;
      AvatarImageView chatFromIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatFromIcon == null) {
        break missingId;
      }

      id = R.id.chat_from_name;
      EmojiTextView chatFromName = ViewBindings.findChildViewById(rootView, id);
      if (chatFromName == null) {
        break missingId;
      }

      id = R.id.sendContent;
      EmojiTextView sendContent = ViewBindings.findChildViewById(rootView, id);
      if (sendContent == null) {
        break missingId;
      }

      // Reached only when all three children exist. The cast requires the tree's root to be a
      // LinearLayout.
      return new ChatSendMsgBinding((LinearLayout) rootView, chatFromIcon, chatFromName,
          sendContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

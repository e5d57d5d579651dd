/*
 * Holds typed references to the eight required child views of one inflated file-message row, plus
 * its RelativeLayout root. Either inflate builds the tree from its layout resource and forwards it
 * to bind, or bind receives an existing tree. bind resolves each child by id in a fixed sequence.
 * It returns a binding only when all eight are present and otherwise throws, naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.tellevo.file.R;
import com.vanniktech.emoji.EmojiTextView;

public final class ChatRightFileMsgBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AvatarImageView chatSendIcon;

  @NonNull
  public final EmojiTextView chatSendName;

  @NonNull
  public final CircleProgressView circleView;

  @NonNull
  public final AppCompatImageView fileIcon;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final EmojiTextView fromContent;

  @NonNull
  public final LinearLayout lyChatIcon;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Stores the arguments as given, in the same order bind finds them. fileSize and tvSpeed are
   * both TextViews, and chatSendName and fromContent are both EmojiTextViews, so mixing up either
   * pair would compile but swap the views.
   */
  public ChatRightFileMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarImageView chatSendIcon, @NonNull EmojiTextView chatSendName,
      @NonNull CircleProgressView circleView, @NonNull AppCompatImageView fileIcon,
      @NonNull TextView fileSize, @NonNull EmojiTextView fromContent,
      @NonNull LinearLayout lyChatIcon, @NonNull TextView tvSpeed) {
    this.root = rootView;
    this.chatSendIcon = chatSendIcon;
    this.chatSendName = chatSendName;
    this.circleView = circleView;
    this.fileIcon = fileIcon;
    this.fileSize = fileSize;
    this.fromContent = fromContent;
    this.lyChatIcon = lyChatIcon;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Same object as getRoot, exposed as a RelativeLayout so callers avoid a cast.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ChatRightFileMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRightFileMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. The add happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_right_msg_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRightFileMsgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // The sequence runs from chat_send_icon to tvSpeed, and id is set before each search. For
    // example, if circleView is found but fileIcon is not, the block breaks with id set to
    // R.id.fileIcon, and the remaining three children are not looked up.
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

      id = R.id.circleView;
      CircleProgressView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.fileIcon;
      AppCompatImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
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

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // Reached only when all eight children were found. The tree's root must be a RelativeLayout
      // for the cast to succeed.
      return new ChatRightFileMsgBinding((RelativeLayout) rootView, chatSendIcon, chatSendName,
          circleView, fileIcon, fileSize, fromContent, lyChatIcon, tvSpeed);
    }
    // Entered only by a break. getResourceName gives the package:type/entry name of the failed id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

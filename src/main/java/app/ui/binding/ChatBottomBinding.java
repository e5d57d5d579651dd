/*
 * Binds the chat input bar layout, whose root is a LinearLayout, exposing its file, send and emoji
 * buttons and its emoji text field. It is used on its own through inflate or, from ChatBinding, on
 * an already inflated view through bind. bind checks each child by ID and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.vanniktech.emoji.EmojiEditText;

public final class ChatBottomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView fileButton;

  @NonNull
  public final ImageView sendButton;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout chatBottomLayout;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final EmojiEditText contentInput;

  public ChatBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFile,
      @NonNull ImageView btnSend, @NonNull LinearLayout chatBottom, @NonNull ImageButton emojiBtn,
      @NonNull EmojiEditText etContent) {
    this.rootView = rootView;
    this.fileButton = btnFile;
    this.sendButton = btnSend;
    this.chatBottomLayout = chatBottom;
    this.emojiButton = emojiBtn;
    this.contentInput = etContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static ChatBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates R.layout.layout_chat_bottom with the parent used only for layout parameters;
    // attachToParent true needs that parent to be non-null.
    View root = inflater.inflate(R.layout.layout_chat_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBottomBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.btnFile;
      ImageView btnFile = ViewBindings.findChildViewById(rootView, id);
      if (btnFile == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // No lookup here: the root view itself fills chatBottomLayout, so this step cannot fail and
      // leaves id unchanged. A root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout chatBottom = (LinearLayout) rootView;

      id = R.id.emojiBtn;
      ImageButton emojiBtn = ViewBindings.findChildViewById(rootView, id);
      if (emojiBtn == null) {
        break missingId;
      }

      id = R.id.etContent;
      EmojiEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      return new ChatBottomBinding((LinearLayout) rootView, btnFile, btnSend, chatBottom, emojiBtn,
          etContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

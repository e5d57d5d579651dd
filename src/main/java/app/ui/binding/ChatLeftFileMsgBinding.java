/*
 * Holds typed references to the fourteen required child views of one inflated file-message row,
 * plus its RelativeLayout root. Four of the children are MaterialButtons, and the others include a
 * CircleProgressView, a FlexboxLayout and several text views. A binding comes either from inflate,
 * which builds the tree from its layout resource and passes it to bind, or from bind called on a
 * tree built elsewhere. bind looks up the children in alphabetical order of field name and
 * constructs the binding only if every one is found. Otherwise it throws, naming the first id that
 * was missing.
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
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.vanniktech.emoji.EmojiTextView;

public final class ChatLeftFileMsgBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout. msgArea is a separate RelativeLayout found inside
   * it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final MaterialButton acceptTv;

  @NonNull
  public final FlexboxLayout accessActions;

  @NonNull
  public final MaterialButton cancelTv;

  @NonNull
  public final AvatarImageView chatFromIcon;

  @NonNull
  public final EmojiTextView chatFromName;

  @NonNull
  public final CircleProgressView circleView;

  @NonNull
  public final AppCompatImageView fileIcon;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final LinearLayout headArea;

  @NonNull
  public final RelativeLayout msgArea;

  @NonNull
  public final MaterialButton rejectTv;

  @NonNull
  public final MaterialButton saveAsTv;

  @NonNull
  public final EmojiTextView sendContent;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Arguments follow the same order as the lookups in bind. Several of them share a type: four
   * MaterialButtons, the TextViews fileSize and tvSpeed, the EmojiTextViews chatFromName and
   * sendContent, and the RelativeLayouts rootView and msgArea. Swapping two of the same type would
   * still compile but would bind the wrong view.
   */
  public ChatLeftFileMsgBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton acceptTv,
      @NonNull FlexboxLayout accessActions, @NonNull MaterialButton cancelTv,
      @NonNull AvatarImageView chatFromIcon, @NonNull EmojiTextView chatFromName,
      @NonNull CircleProgressView circleView, @NonNull AppCompatImageView fileIcon,
      @NonNull TextView fileSize, @NonNull LinearLayout headArea, @NonNull RelativeLayout msgArea,
      @NonNull MaterialButton rejectTv, @NonNull MaterialButton saveAsTv,
      @NonNull EmojiTextView sendContent, @NonNull TextView tvSpeed) {
    this.root = rootView;
    this.acceptTv = acceptTv;
    this.accessActions = accessActions;
    this.cancelTv = cancelTv;
    this.chatFromIcon = chatFromIcon;
    this.chatFromName = chatFromName;
    this.circleView = circleView;
    this.fileIcon = fileIcon;
    this.fileSize = fileSize;
    this.headArea = headArea;
    this.msgArea = msgArea;
    this.rejectTv = rejectTv;
    this.saveAsTv = saveAsTv;
    this.sendContent = sendContent;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the same object as getRoot, typed as RelativeLayout. getRoot has to return View
   * because ViewBinding declares it that way.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ChatLeftFileMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root receives no layout params from a container, and it
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatLeftFileMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view is added by hand in the next step. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_left_msg_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLeftFileMsgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // Lookups run from acceptTv down to tvSpeed, and id is reassigned before each one. If fileIcon
    // and tvSpeed are both absent, the block breaks with id equal to R.id.fileIcon, and tvSpeed is
    // never searched.
    missingId: {
      id = R.id.acceptTv;
      MaterialButton acceptTv = ViewBindings.findChildViewById(rootView, id);
      if (acceptTv == null) {
        break missingId;
      }

      id = R.id.accessActions;
      FlexboxLayout accessActions = ViewBindings.findChildViewById(rootView, id);
      if (accessActions == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      MaterialButton cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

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

      id = R.id.circleView;
      // The progress view is required like every other child. A layout without circleView fails
      // binding even though the text views were already found.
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

      id = R.id.headArea;
      LinearLayout headArea = ViewBindings.findChildViewById(rootView, id);
      if (headArea == null) {
        break missingId;
      }

      id = R.id.msgArea;
      RelativeLayout msgArea = ViewBindings.findChildViewById(rootView, id);
      if (msgArea == null) {
        break missingId;
      }

      id = R.id.rejectTv;
      MaterialButton rejectTv = ViewBindings.findChildViewById(rootView, id);
      if (rejectTv == null) {
        break missingId;
      }

      id = R.id.saveAsTv;
      MaterialButton saveAsTv = ViewBindings.findChildViewById(rootView, id);
      if (saveAsTv == null) {
        break missingId;
      }

      id = R.id.sendContent;
      EmojiTextView sendContent = ViewBindings.findChildViewById(rootView, id);
      if (sendContent == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root of the tree must itself be a
      // RelativeLayout, or the cast throws a ClassCastException.
      return new ChatLeftFileMsgBinding((RelativeLayout) rootView, acceptTv, accessActions, cancelTv,
          chatFromIcon, chatFromName, circleView, fileIcon, fileSize, headArea, msgArea, rejectTv,
          saveAsTv, sendContent, tvSpeed);
    }
    // Only a break from the block above leads here. The numeric id is turned into its readable
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

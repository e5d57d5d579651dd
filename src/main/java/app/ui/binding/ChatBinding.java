/*
 * Binds the chat screen layout, whose root is a RelativeLayout, and nests a ChatBottomBinding for
 * the bottom bar inside it. inflate builds R.layout.layout_chat and calls bind, which finds each
 * child by ID. For the view with R.id.linear, bind delegates to ChatBottomBinding.bind, so the
 * bar's own children are checked too. Any missing view stops binding with a NullPointerException
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class ChatBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar bar;

  /**
   * Wraps the view found by R.id.linear; its fields reach the bar's buttons and input without a
   * second lookup.
   */
  @NonNull
  public final ChatBottomBinding chatBottom;

  @NonNull
  public final TextView progress;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final FastScrollRecyclerView rvChat;

  public ChatBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar bar,
      @NonNull ChatBottomBinding linear, @NonNull TextView progress,
      @NonNull RelativeLayout relative, @NonNull FastScrollRecyclerView rvChat) {
    this.rootView = rootView;
    this.bar = bar;
    this.chatBottom = linear;
    this.progress = progress;
    this.relative = relative;
    this.rvChat = rvChat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here; the optional add below keeps the returned
    // view the layout root, and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.bar;
      ProgressBar bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.linear;
      View linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a child missing inside the bar is reported by
      // ChatBottomBinding under its own ID before progress, relative or rvChat are checked. It
      // also casts linear to LinearLayout.
      ChatBottomBinding chatBottom = ChatBottomBinding.bind(linear);

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.rvChat;
      FastScrollRecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      // Reached only after every lookup passes; the cast requires the root to be a RelativeLayout.
      return new ChatBinding((RelativeLayout) rootView, bar, chatBottom, progress, relative, rvChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

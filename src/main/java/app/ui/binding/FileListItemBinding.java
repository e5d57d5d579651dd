/*
 * Wraps the views of layout_file_list_item so callers reach them through typed fields instead of
 * repeated ID lookups. Either inflate overload builds the layout and hands the new root to bind.
 * bind resolves each child by ID, stops at the first absent one, and otherwise passes all
 * references to the constructor. Nothing is cached or shared between instances, and each call
 * yields a fresh binding over the view tree it was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.vanniktech.emoji.EmojiTextView;

public final class FileListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView fileTag;

  /**
   * Not looked up by ID: bind fills it with the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout fileView;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatImageView indicatorIcon;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final AppCompatTextView lastmodify;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final EmojiTextView text;

  public FileListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView fileTag, @NonNull RelativeLayout fileView,
      @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView indicatorIcon,
      @NonNull AppCompatTextView info, @NonNull AppCompatTextView lastmodify,
      @NonNull RelativeLayout relativeLayout1, @NonNull EmojiTextView text) {
    this.rootView = rootView;
    this.fileTag = fileTag;
    this.fileView = fileView;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.info = info;
    this.lastmodify = lastmodify;
    this.relativeLayout1 = relativeLayout1;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs, while parent still supplies layout params; with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_file_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListItemBinding bind(@NonNull View rootView) {
    // The first child view that is missing ends the lookup with an exception naming its ID.
    int id;
    missingId: {
      id = R.id.fileTag;
      // The result type is inferred from the local, so a view with this ID but another class fails
      // with ClassCastException rather than returning null.
      AppCompatTextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      RelativeLayout fileView = (RelativeLayout) rootView;

      id = R.id.image_Icon;
      AppCompatImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.indicator_icon;
      AppCompatImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.info;
      AppCompatTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lastmodify;
      AppCompatTextView lastmodify = ViewBindings.findChildViewById(rootView, id);
      if (lastmodify == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.text;
      EmojiTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FileListItemBinding((RelativeLayout) rootView, fileTag, fileView, imageIcon,
          indicatorIcon, info, lastmodify, relativeLayout1, text);
    }
    // Reached only through a break, so id still holds the ID of the failed lookup; a missing
    // image_Icon view, for example, yields a message ending in that name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

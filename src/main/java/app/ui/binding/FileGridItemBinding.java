/*
 * Gives typed access to the views of one grid cell in the file list: an icon, an indicator icon,
 * an emoji-capable name label, a tag text and a selection checkbox. inflate builds the cell and
 * hands its root to bind, which finds five child views by id and throws if one is missing. The
 * root is exposed as both rootView and fileView, so both fields refer to the same LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellevo.file.R;
import com.vanniktech.emoji.EmojiTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileGridItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView fileTag;

  /**
   * Not looked up by id: bind fills it with the root, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout fileView;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatImageView indicatorIcon;

  /**
   * EmojiTextView rather than a plain text view; bind's cast requires the layout to use that class
   * for this id.
   */
  @NonNull
  public final EmojiTextView text;

  public FileGridItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox checkBox,
      @NonNull AppCompatTextView fileTag, @NonNull LinearLayout fileView,
      @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView indicatorIcon,
      @NonNull EmojiTextView text) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.fileTag = fileTag;
    this.fileView = fileView;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the cell is built without parent layout params and left detached.
   */
  @NonNull
  public static FileGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the cell itself; attaching is done by hand,
    // and with attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.layout_file_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileGridItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that after a break it identifies the first view not found.
    int id;
    missingId: {
      id = R.id.checkBox;
      AppCompatCheckBox checkBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.fileTag;
      AppCompatTextView fileTag = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The root view itself is the file view
      LinearLayout fileView = (LinearLayout) rootView;

      // The fileView assignment above skips a lookup because findChildViewById searches only
      // beneath rootView and never matches the root; casting rootView cannot yield null, though a
      // root of another class throws ClassCastException.
      id = R.id.image_Icon;
      AppCompatImageView imageIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The id spellings image_Icon and indicator_icon differ in case and must match the layout
      // exactly to be found.
      id = R.id.indicator_icon;
      AppCompatImageView indicatorIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.text;
      EmojiTextView text = (EmojiTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; rootView and fileView receive the same
      // object.
      return new FileGridItemBinding((LinearLayout) rootView, checkBox, fileTag, fileView,
          imageIcon, indicatorIcon, text);
    }
    // getResourceName turns the failing id into a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

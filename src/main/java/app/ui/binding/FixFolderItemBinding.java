/*
 * Gives typed access to the children of the item_fix_folder layout, including the cbFolder check
 * box. The inflate methods inflate the layout and pass the root to bind, which can also be used
 * directly on a root inflated elsewhere. bind looks up seven required children in a fixed order
 * and returns a binding only when all of them are found; otherwise it throws, naming the first id
 * it could not find. The root is kept twice, as rootView and as fileView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FixFolderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbFolder;

  @NonNull
  public final AppCompatTextView fileTag;

  /**
   * Set by bind to the root view, not to a looked-up child, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout fileView;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatImageView indicatorIcon;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final AppCompatTextView lastmodify;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Only assigns fields; bind is the caller that confirms each view exists before construction.
   */
  public FixFolderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbFolder, @NonNull AppCompatTextView fileTag,
      @NonNull ConstraintLayout fileView, @NonNull AppCompatImageView imageIcon,
      @NonNull AppCompatImageView indicatorIcon, @NonNull AppCompatTextView info,
      @NonNull AppCompatTextView lastmodify, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.cbFolder = cbFolder;
    this.fileTag = fileTag;
    this.fileView = fileView;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.info = info;
    this.lastmodify = lastmodify;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are built from the root's layout_ attributes until the view
    // is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build the root's layout params; with attach off the inflater
    // returns the item root, so bind gets the item and not the parent.
    View root = inflater.inflate(R.layout.item_fix_folder, parent, false);
    // A true flag with a null parent fails at addView, so attaching requires the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixFolderItemBinding bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.cbFolder;
      // A view with this id that is not an AppCompatCheckBox fails with ClassCastException in the
      // generic lookup rather than taking the missing-view path.
      AppCompatCheckBox cbFolder = ViewBindings.findChildViewById(rootView, id);
      if (cbFolder == null) {
        break missingId;
      }

      id = R.id.fileTag;
      AppCompatTextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The root is cast only after cbFolder and fileTag were found, so those two missing ids are
      // reported before a wrongly typed root throws ClassCastException.
      ConstraintLayout fileView = (ConstraintLayout) rootView;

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

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new FixFolderItemBinding((ConstraintLayout) rootView, cbFolder, fileTag, fileView,
          imageIcon, indicatorIcon, info, lastmodify, text);
    }
    // getResourceName gives a name such as package:id/info; if info and text are both absent, info
    // comes first in the order and is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

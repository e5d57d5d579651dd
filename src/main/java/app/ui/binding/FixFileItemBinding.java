/*
 * Maps the item_fix_file layout onto typed final fields, among them an AppCompatCheckBox and
 * several text views. Both inflate methods inflate the layout and then call bind, which can also
 * be given a root inflated elsewhere. bind finds the eight required children in a fixed order,
 * building the binding only when all are present and otherwise throwing with the first missing id.
 * The root is also stored as fileView, so that field is the same object as rootView.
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

public final class FixFileItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbFile;

  @NonNull
  public final AppCompatTextView fileTag;

  /**
   * bind assigns the root here rather than looking up a child, so this field is identical to
   * rootView.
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

  @NonNull
  public final AppCompatTextView tvAbs;

  /**
   * Stores what it is given without checking; bind is the path that ensures every view was found.
   */
  public FixFileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbFile, @NonNull AppCompatTextView fileTag,
      @NonNull ConstraintLayout fileView, @NonNull AppCompatImageView imageIcon,
      @NonNull AppCompatImageView indicatorIcon, @NonNull AppCompatTextView info,
      @NonNull AppCompatTextView lastmodify, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView tvAbs) {
    this.rootView = rootView;
    this.cbFile = cbFile;
    this.fileTag = fileTag;
    this.fileView = fileView;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.info = info;
    this.lastmodify = lastmodify;
    this.text = text;
    this.tvAbs = tvAbs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params from the root's layout_
    // attributes, so they take effect only once the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach off lets the inflater build the root's layout params yet
    // return the item root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.item_fix_file, parent, false);
    // Attaching needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixFileItemBinding bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      // cbFile is the first lookup, so if it is absent it is the id reported even when other views
      // are absent too.
      id = R.id.cbFile;
      // The lookup result is cast to AppCompatCheckBox, so a view with this id of another type
      // throws ClassCastException rather than being reported missing.
      AppCompatCheckBox cbFile = ViewBindings.findChildViewById(rootView, id);
      if (cbFile == null) {
        break missingId;
      }

      id = R.id.fileTag;
      AppCompatTextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The cast runs only after cbFile and fileTag were found; a root that is not a
      // ConstraintLayout then throws ClassCastException.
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

      id = R.id.tvAbs;
      AppCompatTextView tvAbs = ViewBindings.findChildViewById(rootView, id);
      if (tvAbs == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded.
      return new FixFileItemBinding((ConstraintLayout) rootView, cbFile, fileTag, fileView,
          imageIcon, indicatorIcon, info, lastmodify, text, tvAbs);
    }
    // getResourceName returns a name like package:id/tvAbs, which completes the message when
    // tvAbs, the last lookup, was the only view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

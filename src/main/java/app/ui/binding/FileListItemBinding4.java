/*
 * Holds typed references to the children of the item_file_list layout, including two image buttons
 * and several text fields. Each inflate method inflates the layout and ends in bind, which also
 * accepts a root that was inflated elsewhere. bind looks up the nine required children in a fixed
 * order, builds the binding only if every one is found, and otherwise throws naming the first
 * missing id. The root is reused as fileView, so that field and rootView are one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileListItemBinding4 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnMore;

  @NonNull
  public final AppCompatImageView btnProp;

  @NonNull
  public final AppCompatTextView fileTag;

  /**
   * Filled by bind with the root view itself, so it always equals rootView.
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
  public final AppCompatTextView tvParent;

  /**
   * Assigns the given views as they are; bind is what guarantees each exists in the layout.
   */
  public FileListItemBinding4(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnMore, @NonNull AppCompatImageView btnProp,
      @NonNull AppCompatTextView fileTag, @NonNull ConstraintLayout fileView,
      @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView indicatorIcon,
      @NonNull AppCompatTextView info, @NonNull AppCompatTextView lastmodify,
      @NonNull AppCompatTextView text, @NonNull AppCompatTextView tvParent) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.btnProp = btnProp;
    this.fileTag = fileTag;
    this.fileView = fileView;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.info = info;
    this.lastmodify = lastmodify;
    this.text = text;
    this.tvParent = tvParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListItemBinding4 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built from the root's layout_ attributes until the view
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListItemBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only so the root's layout params can be built from the layout;
    // attaching stays off so the call returns the item root, which bind needs.
    View root = inflater.inflate(R.layout.item_file_list, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListItemBinding4 bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      // btnMore and btnProp are checked before fileTag, so a missing button is reported ahead of
      // any other absent view.
      id = R.id.btnMore;
      AppCompatImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnProp;
      AppCompatImageView btnProp = ViewBindings.findChildViewById(rootView, id);
      if (btnProp == null) {
        break missingId;
      }

      id = R.id.fileTag;
      AppCompatTextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The root is cast only after three lookups succeeded; a root that is not a ConstraintLayout
      // then fails with ClassCastException instead of the missing-view message.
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

      id = R.id.tvParent;
      AppCompatTextView tvParent = ViewBindings.findChildViewById(rootView, id);
      if (tvParent == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new FileListItemBinding4((ConstraintLayout) rootView, btnMore, btnProp, fileTag,
          fileView, imageIcon, indicatorIcon, info, lastmodify, text, tvParent);
    }
    // getResourceName turns the id into a name such as package:id/lastmodify; because lookups run
    // in order, with both lastmodify and tvParent absent the message names lastmodify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

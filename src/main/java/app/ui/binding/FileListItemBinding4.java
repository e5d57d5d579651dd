package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellevo.file.R;

import u1080.u528_2;
import u1080.u529_2;
import u588.u79a_2;
import u588.u79c_2;

/**
 * Holds the views of layout item_file_list. An instance exists only when all eleven references
 * were found, so callers need no null checks on the fields.
 */
public final class FileListItemBinding4 implements u528_2 {
  @u79a_2
  public final ConstraintLayout rootView;

  @u79a_2
  public final AppCompatImageView btnMore;

  @u79a_2
  public final AppCompatImageView btnProp;

  @u79a_2
  public final AppCompatTextView fileTag;

  @u79a_2
  public final ConstraintLayout fileView;

  @u79a_2
  public final AppCompatImageView imageIcon;

  @u79a_2
  public final AppCompatImageView indicatorIcon;

  @u79a_2
  public final AppCompatTextView info;

  @u79a_2
  public final AppCompatTextView lastmodify;

  @u79a_2
  public final AppCompatTextView text;

  @u79a_2
  public final AppCompatTextView tvParent;

  public FileListItemBinding4(@u79a_2 ConstraintLayout rootView,
      @u79a_2 AppCompatImageView btnMore, @u79a_2 AppCompatImageView btnProp,
      @u79a_2 AppCompatTextView fileTag, @u79a_2 ConstraintLayout fileView,
      @u79a_2 AppCompatImageView imageIcon, @u79a_2 AppCompatImageView indicatorIcon,
      @u79a_2 AppCompatTextView info, @u79a_2 AppCompatTextView lastmodify,
      @u79a_2 AppCompatTextView text, @u79a_2 AppCompatTextView tvParent) {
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
  @u79a_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated without a parent, so its layout_ attributes are not applied until the
   * caller attaches it.
   */
  @u79a_2
  public static FileListItemBinding4 inflate(@u79a_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @u79a_2
  public static FileListItemBinding4 inflate(@u79a_2 LayoutInflater inflater,
      @u79c_2 ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root, not the parent. parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.item_file_list, parent, false);
    // When true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @u79a_2
  public static FileListItemBinding4 bind(@u79a_2 View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      // btnMore and btnProp are checked before fileTag. A layout missing several views reports
      // only the first of these.
      id = R.id.btnMore;
      AppCompatImageView btnMore = u529_2.Ϳ(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnProp;
      AppCompatImageView btnProp = u529_2.Ϳ(rootView, id);
      if (btnProp == null) {
        break missingId;
      }

      id = R.id.fileTag;
      AppCompatTextView fileTag = u529_2.Ϳ(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // fileView aliases rootView. The cast fails with ClassCastException, not the missing-view
      // message, when the root is not a ConstraintLayout.
      ConstraintLayout fileView = (ConstraintLayout) rootView;

      id = R.id.image_Icon;
      AppCompatImageView imageIcon = u529_2.Ϳ(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.indicator_icon;
      AppCompatImageView indicatorIcon = u529_2.Ϳ(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.info;
      AppCompatTextView info = u529_2.Ϳ(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lastmodify;
      AppCompatTextView lastmodify = u529_2.Ϳ(rootView, id);
      if (lastmodify == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = u529_2.Ϳ(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tvParent;
      AppCompatTextView tvParent = u529_2.Ϳ(rootView, id);
      if (tvParent == null) {
        break missingId;
      }

      return new FileListItemBinding4((ConstraintLayout) rootView, btnMore, btnProp, fileTag,
          fileView, imageIcon, indicatorIcon, info, lastmodify, text, tvParent);
    }
    // Turns the numeric id into a readable package:type/name, such as one ending in id/tvParent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_file_chooser layout's RelativeLayout root to its icon views, text views and an
 * inner RelativeLayout. inflate creates the tree and bind resolves seven child ids in turn. The
 * root also fills fileView. Any unresolved id ends binding with a NullPointerException naming it,
 * so renaming an id in the layout needs the matching change in bind.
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

public final class ItemFileChooserBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView fileTag;

  /**
   * The root itself, the same object as rootView. It is a different view from relativeLayout1.
   */
  @NonNull
  public final RelativeLayout fileView;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatImageView indicatorIcon;

  @NonNull
  public final AppCompatTextView infoView;

  @NonNull
  public final AppCompatTextView lastModifyView;

  /**
   * A RelativeLayout found by id below the root, so it is distinct from fileView and rootView.
   */
  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final AppCompatTextView textView;

  public ItemFileChooserBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView fileTag, @NonNull RelativeLayout fileView,
      @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView indicatorIcon,
      @NonNull AppCompatTextView infoView, @NonNull AppCompatTextView lastModifyView,
      @NonNull RelativeLayout relativeLayout1, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.fileTag = fileTag;
    this.fileView = fileView;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.infoView = infoView;
    this.lastModifyView = lastModifyView;
    this.relativeLayout1 = relativeLayout1;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns rootView with its RelativeLayout type, unlike getRoot, which returns a View.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemFileChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only shapes layout parameters. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_file_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fileTag;
      AppCompatTextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The cast follows the fileTag lookup. A wrong root type is reported as a missing fileTag if
      // that is absent, and as ClassCastException otherwise.
      RelativeLayout fileView = (RelativeLayout) rootView;

      // Field names here differ from ids: imageIcon uses image_Icon, indicatorIcon uses
      // indicator_icon, infoView uses info, and lastModifyView uses lastmodify.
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
      AppCompatTextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.lastmodify;
      AppCompatTextView lastModifyView = ViewBindings.findChildViewById(rootView, id);
      if (lastModifyView == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      // textView is filled from the text id and is checked last. It is named in the error only
      // when all earlier lookups succeed.
      id = R.id.text;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The argument order must match the constructor. Several parameters share a type, so a swap
      // would compile but bind the wrong views.
      return new ItemFileChooserBinding((RelativeLayout) rootView, fileTag, fileView, imageIcon,
          indicatorIcon, infoView, lastModifyView, relativeLayout1, textView);
    }
    // id still holds the failing lookup. For example, a missing lastmodify yields a message ending
    // in id/lastmodify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the eight views of one fragment_file_list_item row: two icons, four
 * text views, an inner layout and the root. inflate builds the row and passes it to bind. bind can
 * also be called on an existing row view. bind checks seven child IDs in a fixed order, and only
 * after all of them are found does it cast the root and build the instance. The order decides
 * which ID is reported when several are missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class FileListItemBinding3 implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final TextView fileTag;

  @NonNull public final ImageView imageIcon;

  @NonNull public final ImageView indicatorIcon;

  @NonNull public final TextView info;

  @NonNull public final TextView lastModify;

  /**
   * Two fields take a different name from their ID: this one is found under relativeLayout1, and
   * title is found under text.
   */
  @NonNull public final RelativeLayout detailsLayout;

  @NonNull public final TextView title;

  public FileListItemBinding3(@NonNull RelativeLayout rootView, @NonNull TextView fileTag,
      @NonNull ImageView imageIcon, @NonNull ImageView indicatorIcon, @NonNull TextView info,
      @NonNull TextView lastModify, @NonNull RelativeLayout detailsLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.fileTag = fileTag;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.info = info;
    this.lastModify = lastModify;
    this.detailsLayout = detailsLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    // This getter returns the same object as getRoot, but keeps the RelativeLayout type for
    // callers that need it.
    return rootView;
  }

  @NonNull
  public static FileListItemBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListItemBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent only to get matching layout params. Attaching is done
    // separately below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_file_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListItemBinding3 bind(@NonNull View rootView) {
    // Finds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fileTag;
      // findChildViewById is generic, so the declared type of the assigned variable decides the
      // cast. If the view with this ID has a different class, a ClassCastException is thrown here,
      // not a null.
      TextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      id = R.id.image_Icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.indicator_icon;
      ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      // Only the first missing view is named: if both info and title are absent, the block exits
      // at info and title is never looked up.
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lastmodify;
      TextView lastModify = ViewBindings.findChildViewById(rootView, id);
      if (lastModify == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven lookups succeed; a root of another
      // type throws ClassCastException.
      return new FileListItemBinding3((RelativeLayout) rootView, fileTag, imageIcon, indicatorIcon,
          info, lastModify, detailsLayout, title);
    }
    // Example: if only lastmodify is missing, the four views before it were found, id holds
    // R.id.lastmodify, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

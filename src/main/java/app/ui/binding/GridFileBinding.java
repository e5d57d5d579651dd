/*
 * Holds typed references to the views of the grid_file layout, a LinearLayout root holding a
 * checkbox, a tag text, two images and a label. inflate creates the tree and passes it to bind.
 * bind resolves the five children in a fixed order and constructs the binding, or throws when one
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class GridFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView fileTag;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView indicatorIcon;

  @NonNull
  public final TextView text;

  public GridFileBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView fileTag, @NonNull ImageView imageIcon,
      @NonNull ImageView indicatorIcon, @NonNull TextView text) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.fileTag = fileTag;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by hand below, so that bind
    // receives the inflated LinearLayout and not the parent. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.grid_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves it naming the first missing child. If
    // text alone is missing, for example, the first four lookups succeed and id ends as R.id.text.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.fileTag;
      TextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The resource entry image_Icon is matched exactly, mixed case included, while the field is
      // named imageIcon. Renaming the id in the layout means changing this reference too.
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

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // All five children were found. The root is cast rather than looked up, so a grid_file whose
      // root is not a LinearLayout fails here with ClassCastException.
      return new GridFileBinding((LinearLayout) rootView, checkBox, fileTag, imageIcon,
          indicatorIcon, text);
    }
    // Converts the recorded id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

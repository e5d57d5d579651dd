/*
 * Wraps the children of the item_file_drop layout in typed final fields so callers reach them
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods, which always finish in bind, or hands an already inflated root to bind. bind looks up
 * each required child in a fixed order and builds the binding only when all seven are found;
 * otherwise it throws, naming the first id it could not find. The root doubles as fileView, so
 * that field and rootView hold the same ConstraintLayout.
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

public final class FileDropItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fileTag;

  /**
   * Not a separate child: bind assigns the root itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout fileView;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatImageView indicatorIcon;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView tvAbs;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvInfo2;

  /**
   * Only stores the views it is given and checks none of them; bind is the path that guarantees
   * every one was found in the layout.
   */
  public FileDropItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fileTag, @NonNull ConstraintLayout fileView,
      @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView indicatorIcon,
      @NonNull AppCompatTextView text, @NonNull AppCompatTextView tvAbs,
      @NonNull AppCompatTextView tvInfo, @NonNull AppCompatTextView tvInfo2) {
    this.rootView = rootView;
    this.fileTag = fileTag;
    this.fileView = fileView;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.text = text;
    this.tvAbs = tvAbs;
    this.tvInfo = tvInfo;
    this.tvInfo2 = tvInfo2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDropItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so its
    // layout_ attributes are not applied until something else adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDropItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from its
    // layout_ attributes; attaching stays off so the call returns the item root rather than the
    // parent, and bind always gets the item.
    View root = inflater.inflate(R.layout.item_file_drop, parent, false);
    // Setting attachToParent to true needs a non-null parent, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDropItemBinding bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.fileTag;
      AppCompatTextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The root is cast only after fileTag was found, so a missing fileTag is reported by name
      // before a root that is not a ConstraintLayout fails with ClassCastException.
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

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvInfo2;
      AppCompatTextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view; the root is cast again for the
      // rootView field.
      return new FileDropItemBinding((ConstraintLayout) rootView, fileTag, fileView, imageIcon,
          indicatorIcon, text, tvAbs, tvInfo, tvInfo2);
    }
    // getResourceName gives the full name, such as package:id/tvInfo2 when tvInfo2 was the only
    // view absent; lookups run in field order, so with text and tvAbs both absent the message
    // names text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

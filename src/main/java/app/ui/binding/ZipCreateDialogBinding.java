/*
 * Gives typed access to the views of the archive creation dialog laid out in
 * dialog_fragment_zip_create. The inflate overloads create the tree and pass it to bind. bind
 * resolves fourteen required children in a fixed order, casts the root to NestedScrollView and
 * builds the object through the constructor, or throws if a child is missing. The fields share the
 * live views with the dialog's owner, so changes made through them act on the dialog's own views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ZipCreateDialogBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView calculating;

  @NonNull
  public final AppCompatEditText fileName;

  @NonNull
  public final AppCompatCheckBox isEncrypted;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView level7z;

  @NonNull
  public final RelativeLayout levelRl;

  @NonNull
  public final RelativeLayout levelRl7Z;

  @NonNull
  public final LinearLayout llFilesize;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final AppCompatCheckBox passwordShow;

  @NonNull
  public final AppCompatSpinner spinnerLevel;

  @NonNull
  public final AppCompatSpinner spinnerLevel7z;

  @NonNull
  public final AppCompatSpinner spinnerType;

  @NonNull
  public final TextView zipSize;

  /**
   * Stores fifteen references as given, the root plus fourteen children, without checking that
   * they belong together; bind is the path that verifies each one first.
   */
  public ZipCreateDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView calculating, @NonNull AppCompatEditText fileName,
      @NonNull AppCompatCheckBox isEncrypted, @NonNull TextView level,
      @NonNull TextView level7z, @NonNull RelativeLayout levelRl,
      @NonNull RelativeLayout levelRl7Z, @NonNull LinearLayout llFilesize,
      @NonNull AppCompatEditText password, @NonNull AppCompatCheckBox passwordShow,
      @NonNull AppCompatSpinner spinnerLevel,
      @NonNull AppCompatSpinner spinnerLevel7z,
      @NonNull AppCompatSpinner spinnerType, @NonNull TextView zipSize) {
    this.rootView = rootView;
    this.calculating = calculating;
    this.fileName = fileName;
    this.isEncrypted = isEncrypted;
    this.level = level;
    this.level7z = level7z;
    this.levelRl = levelRl;
    this.levelRl7Z = levelRl7Z;
    this.llFilesize = llFilesize;
    this.password = password;
    this.passwordShow = passwordShow;
    this.spinnerLevel = spinnerLevel;
    this.spinnerLevel7z = spinnerLevel7z;
    this.spinnerType = spinnerType;
    this.zipSize = zipSize;
  }

  /**
   * Returns the root as View for the ViewBinding interface; getRootView returns the same
   * NestedScrollView with its own type.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public NestedScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static ZipCreateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZipCreateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; when requested, addView adds the root afterwards,
    // and parent, if non-null, still shapes the root's layout parameters. If attachToParent is
    // true with a null parent, addView fails with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_zip_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZipCreateDialogBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Resource IDs and field names differ in form, for example password_show for passwordShow, and
    // the error message uses the resource name, so search the layout for the snake_case ID when a
    // lookup fails. Checks run in the order written here; with both level and zip_size absent,
    // only level is named.
    missingId: {
      id = R.id.calculating;
      AppCompatImageView calculating = ViewBindings.findChildViewById(rootView, id);
      if (calculating == null) {
        break missingId;
      }

      id = R.id.file_name;
      AppCompatEditText fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.isEncrypted;
      AppCompatCheckBox isEncrypted = ViewBindings.findChildViewById(rootView, id);
      if (isEncrypted == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.level7z;
      TextView level7z = ViewBindings.findChildViewById(rootView, id);
      if (level7z == null) {
        break missingId;
      }

      id = R.id.levelRl;
      RelativeLayout levelRl = ViewBindings.findChildViewById(rootView, id);
      if (levelRl == null) {
        break missingId;
      }

      id = R.id.levelRl7Z;
      RelativeLayout levelRl7Z = ViewBindings.findChildViewById(rootView, id);
      if (levelRl7Z == null) {
        break missingId;
      }

      id = R.id.ll_filesize;
      LinearLayout llFilesize = ViewBindings.findChildViewById(rootView, id);
      if (llFilesize == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_show;
      AppCompatCheckBox passwordShow = ViewBindings.findChildViewById(rootView, id);
      if (passwordShow == null) {
        break missingId;
      }

      id = R.id.spinnerLevel;
      AppCompatSpinner spinnerLevel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLevel == null) {
        break missingId;
      }

      id = R.id.spinnerLevel7z;
      AppCompatSpinner spinnerLevel7z = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLevel7z == null) {
        break missingId;
      }

      id = R.id.spinnerType;
      AppCompatSpinner spinnerType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerType == null) {
        break missingId;
      }

      id = R.id.zip_size;
      TextView zipSize = ViewBindings.findChildViewById(rootView, id);
      if (zipSize == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all fourteen lookups succeed, so a root of
      // another class raises ClassCastException instead of the missing-view error.
      return new ZipCreateDialogBinding((NestedScrollView) rootView, calculating, fileName,
          isEncrypted, level, level7z, levelRl, levelRl7Z, llFilesize, password, passwordShow,
          spinnerLevel, spinnerLevel7z, spinnerType, zipSize);
    }
    // id still holds the ID of the failed lookup, because every break leaves right after the
    // assignment that set it; getResourceName turns it into a name such as one ending in
    // id/file_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

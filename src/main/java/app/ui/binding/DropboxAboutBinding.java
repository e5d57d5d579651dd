/*
 * Gives typed access to the views of the Dropbox about layout. inflate builds the view tree and
 * passes its root to bind, which finds eight required child views by id and throws if any is
 * absent, so every field of a returned instance is non-null. Callers reach the whole tree through
 * getRoot and each widget through its public final field, which never changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellevo.file.R;
import com.minolin.numberprogressbar.NumberProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DropboxAboutBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the passed root to ConstraintLayout, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLogout;

  @NonNull
  public final AppCompatImageView driveLogo;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final NumberProgressBar pbDrive;

  @NonNull
  public final AppCompatTextView tvDriveStorage;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatButton tvTrash;

  public DropboxAboutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnLogout,
      @NonNull AppCompatImageView driveLogo, @NonNull AppCompatImageView ivAvatar,
      @NonNull NumberProgressBar pbDrive, @NonNull AppCompatTextView tvDriveStorage,
      @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatButton tvTrash) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.driveLogo = driveLogo;
    this.ivAvatar = ivAvatar;
    this.pbDrive = pbDrive;
    this.tvDriveStorage = tvDriveStorage;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvTrash = tvTrash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropboxAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropboxAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root rather than the
    // parent, and the parent only supplies layout params; attaching is done by hand below, and
    // with attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.layout_dropbox_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropboxAboutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching, so when the block is left by break, id
    // holds the first view not found; the order of lookups decides which id is reported when
    // several are missing.
    int id;
    // The label and the local String below share a name, which Java allows because labels and
    // variables live in separate namespaces.
    missingId: {
      id = R.id.btnLogout;
      // findChildViewById searches beneath rootView and returns null when no descendant has the
      // id; a view of the wrong class fails the cast instead.
      AppCompatButton btnLogout = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.driveLogo;
      AppCompatImageView driveLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (driveLogo == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.pbDrive;
      NumberProgressBar pbDrive = (NumberProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbDrive == null) {
        break missingId;
      }

      id = R.id.tvDriveStorage;
      AppCompatTextView tvDriveStorage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDriveStorage == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTrash;
      AppCompatButton tvTrash = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (tvTrash == null) {
        break missingId;
      }

      // Reached only after all eight lookups found a view.
      return new DropboxAboutBinding((ConstraintLayout) rootView, btnLogout, driveLogo, ivAvatar,
          pbDrive, tvDriveStorage, tvEmail, tvName, tvTrash);
    }
    // getResourceName turns the numeric id into the form package:type/entry, so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

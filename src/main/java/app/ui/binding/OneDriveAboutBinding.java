/*
 * Holds typed references to the eight child views of the layout_onedrive_about layout under a
 * ConstraintLayout root: two buttons, two image views, a NumberProgressBar and three text views.
 * Views reach the binding only through bind, which both inflate methods also call after creating
 * the tree. Field order, constructor order and lookup order match, which matters because the
 * constructor takes positional arguments, several of one type.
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

public final class OneDriveAboutBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatButton btnLogout;

  @androidx.annotation.NonNull
  public final AppCompatImageView driveLogo;

  @androidx.annotation.NonNull
  public final AppCompatImageView ivAvatar;

  @androidx.annotation.NonNull
  public final NumberProgressBar pbDrive;

  @androidx.annotation.NonNull
  public final AppCompatTextView tvDriveStorage;

  @androidx.annotation.NonNull
  public final AppCompatTextView tvEmail;

  @androidx.annotation.NonNull
  public final AppCompatTextView tvName;

  @androidx.annotation.NonNull
  public final AppCompatButton tvTrash;

  /**
   * btnLogout and tvTrash are both AppCompatButton, driveLogo and ivAvatar are both
   * AppCompatImageView, and the three text views share a type, so swapping any such pair of
   * arguments compiles but wires the wrong view.
   */
  public OneDriveAboutBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull AppCompatButton btnLogout, @androidx.annotation.NonNull AppCompatImageView driveLogo,
      @androidx.annotation.NonNull AppCompatImageView ivAvatar, @androidx.annotation.NonNull NumberProgressBar pbDrive,
      @androidx.annotation.NonNull AppCompatTextView tvDriveStorage, @androidx.annotation.NonNull AppCompatTextView tvEmail,
      @androidx.annotation.NonNull AppCompatTextView tvName, @androidx.annotation.NonNull AppCompatButton tvTrash) {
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
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static OneDriveAboutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static OneDriveAboutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the inflater returns the root
    // itself; parent, which must then be non-null, receives it through addView.
    View root = inflater.inflate(R.layout.layout_onedrive_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static OneDriveAboutBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    // Lookups run in field order, so when several views are absent only the first in this order,
    // starting at btnLogout, is reported.
    missingId: {
      id = R.id.btnLogout;
      AppCompatButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.driveLogo;
      AppCompatImageView driveLogo = ViewBindings.findChildViewById(rootView, id);
      if (driveLogo == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.pbDrive;
      // The generic result is cast on assignment, so a view with this id that is not a
      // NumberProgressBar fails here with ClassCastException rather than returning null.
      NumberProgressBar pbDrive = ViewBindings.findChildViewById(rootView, id);
      if (pbDrive == null) {
        break missingId;
      }

      id = R.id.tvDriveStorage;
      AppCompatTextView tvDriveStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveStorage == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTrash;
      AppCompatButton tvTrash = ViewBindings.findChildViewById(rootView, id);
      if (tvTrash == null) {
        break missingId;
      }

      return new OneDriveAboutBinding((ConstraintLayout) rootView, btnLogout, driveLogo, ivAvatar,
          pbDrive, tvDriveStorage, tvEmail, tvName, tvTrash);
    }
    // Runs only after a break; id holds the failed lookup, so getResourceName turns it into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

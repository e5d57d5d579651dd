/*
 * Binds the item_conflict_file layout, which shows two file entries side by side. Fields ending in
 * 0 and 1 form pairs: fileView, info, iv, modify and tvPath each appear once per side, while arrow
 * and tvName appear once. bind performs twelve id lookups under the root LinearLayout, checked
 * pair by pair, and the root itself fills both rootView and conflictView. Any absent child stops
 * binding with a NullPointerException naming that id, so the layout must keep every one of these
 * ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ItemConflictFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  /**
   * The same object as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout conflictView;

  /**
   * Each file entry is a ConstraintLayout. A view with this id of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout fileView0;

  @NonNull
  public final ConstraintLayout fileView1;

  @NonNull
  public final AppCompatTextView info0;

  @NonNull
  public final AppCompatTextView info1;

  @NonNull
  public final AppCompatImageView iv0;

  @NonNull
  public final AppCompatImageView iv1;

  @NonNull
  public final AppCompatTextView modify0;

  @NonNull
  public final AppCompatTextView modify1;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPath0;

  @NonNull
  public final AppCompatTextView tvPath1;

  public ItemConflictFileBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView arrow,
      @NonNull LinearLayout conflictView, @NonNull ConstraintLayout fileView0,
      @NonNull ConstraintLayout fileView1, @NonNull AppCompatTextView info0,
      @NonNull AppCompatTextView info1, @NonNull AppCompatImageView iv0,
      @NonNull AppCompatImageView iv1, @NonNull AppCompatTextView modify0,
      @NonNull AppCompatTextView modify1, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvPath0, @NonNull AppCompatTextView tvPath1) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.conflictView = conflictView;
    this.fileView0 = fileView0;
    this.fileView1 = fileView1;
    this.info0 = info0;
    this.info1 = info1;
    this.iv0 = iv0;
    this.iv1 = iv1;
    this.modify0 = modify0;
    this.modify1 = modify1;
    this.tvName = tvName;
    this.tvPath0 = tvPath0;
    this.tvPath1 = tvPath1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns rootView as a LinearLayout, unlike getRoot, which returns it as a View.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemConflictFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConflictFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but is not attached to during inflation. addView below
    // runs only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_conflict_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConflictFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // arrow is checked first. Its absence is reported before the root cast, so a wrong root type
      // only shows once arrow is found.
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; the same cast is repeated at
      // construction.
      LinearLayout conflictView = (LinearLayout) rootView;

      // From here each pair is checked side 0 then side 1. If fileView1 and info0 are both
      // missing, the message names fileView1, because it comes earlier.
      id = R.id.fileView0;
      ConstraintLayout fileView0 = ViewBindings.findChildViewById(rootView, id);
      if (fileView0 == null) {
        break missingId;
      }

      id = R.id.fileView1;
      ConstraintLayout fileView1 = ViewBindings.findChildViewById(rootView, id);
      if (fileView1 == null) {
        break missingId;
      }

      id = R.id.info0;
      AppCompatTextView info0 = ViewBindings.findChildViewById(rootView, id);
      if (info0 == null) {
        break missingId;
      }

      id = R.id.info1;
      AppCompatTextView info1 = ViewBindings.findChildViewById(rootView, id);
      if (info1 == null) {
        break missingId;
      }

      id = R.id.iv0;
      AppCompatImageView iv0 = ViewBindings.findChildViewById(rootView, id);
      if (iv0 == null) {
        break missingId;
      }

      id = R.id.iv1;
      AppCompatImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.modify0;
      AppCompatTextView modify0 = ViewBindings.findChildViewById(rootView, id);
      if (modify0 == null) {
        break missingId;
      }

      id = R.id.modify1;
      AppCompatTextView modify1 = ViewBindings.findChildViewById(rootView, id);
      if (modify1 == null) {
        break missingId;
      }

      // tvName has no 0/1 counterpart and sits between the modify pair and the tvPath pair in
      // check order.
      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPath0;
      AppCompatTextView tvPath0 = ViewBindings.findChildViewById(rootView, id);
      if (tvPath0 == null) {
        break missingId;
      }

      id = R.id.tvPath1;
      AppCompatTextView tvPath1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPath1 == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly, so reordering either one
      // swaps views of the same type without any compile error.
      return new ItemConflictFileBinding((LinearLayout) rootView, arrow, conflictView, fileView0,
          fileView1, info0, info1, iv0, iv1, modify0, modify1, tvName, tvPath0, tvPath1);
    }
    // Reached only by a break, so id holds the lookup that failed, such as tvPath1 when it alone
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
